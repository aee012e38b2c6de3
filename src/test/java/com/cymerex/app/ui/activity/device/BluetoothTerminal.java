package com.cymerex.app.ui.activity.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A terminal's side of the Bluetooth serial link, over Robolectric's Bluetooth shadows: a named
 * device whose RFCOMM socket reads the app's JSON messages and answers getSSID with responseSSID
 * (its serial, volume and type).
 */
final class BluetoothTerminal {
    final BluetoothDevice device;
    /** The messages the app wrote, in order. */
    final List<JsonObject> received = new CopyOnWriteArrayList<>();

    BluetoothTerminal(String serial, int volume, int terminalType, String terminalTypeName) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:" + String.format("%02X", serial.hashCode() & 0xff));
        shadowOf(device).setName(serial);
        // Robolectric hands every RFCOMM connection the same socket.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        ShadowBluetoothSocket link = shadowOf(socket);
        OutputStream toApp = link.getInputStreamFeeder();
        Thread thread = new Thread(() -> {
            try {
                JsonReader reader = new JsonReader(new InputStreamReader(link.getOutputStreamSink(), StandardCharsets.UTF_8));
                reader.setLenient(true);
                while (true) {
                    JsonObject message = JsonParser.parseReader(reader).getAsJsonObject();
                    received.add(message);
                    if ("getSSID".equals(message.get("method").getAsString())) {
                        JsonObject reply = new JsonObject();
                        reply.addProperty("method", "responseSSID");
                        reply.addProperty("ssid", serial);
                        reply.addProperty("volume", volume);
                        reply.addProperty("terminalType", terminalType);
                        reply.addProperty("terminalTypeName", terminalTypeName);
                        toApp.write(reply.toString().getBytes(StandardCharsets.UTF_8));
                        toApp.flush();
                    }
                }
            } catch (IOException | RuntimeException linkClosed) {
                // the app closed the link
            }
        }, "bluetooth-terminal");
        thread.setDaemon(true);
        thread.start();
    }

    /** The methods of the messages received so far. */
    List<String> methods() {
        List<String> methods = new CopyOnWriteArrayList<>();
        received.forEach(m -> methods.add(m.get("method").getAsString()));
        return methods;
    }
}
