package com.cymerex.app.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 蓝牙串口通讯: a client connection to a terminal's serial port profile (SPP) over RFCOMM, one
 * thread to connect and one to read while connected. Everything is reported through the Handler:
 * what 1 = state change (arg1 = state), 2 = bytes read (obj = byte[], arg1 = count), 3 = bytes
 * written (obj = byte[]), 4 = connected device's name (data "device_name").
 */
@SuppressLint("MissingPermission")
public class BluetoothChatService {

    /**
     * Serial port profile UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;

    public static final String DEVICE_NAME = "device_name";

    private final BluetoothAdapter adapter;
    private final Handler handler;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private BluetoothDevice device;
    private int state;

    public BluetoothChatService(Context context, Handler handler) {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.handler = handler;
        this.state = STATE_NONE;
    }

    /**
     * Sets the state and tells the handler.
     */
    private synchronized void setState(int state) {
        this.state = state;
        handler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * The device last passed to connect, whether or not the connection is up.
     */
    public synchronized BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Drops any current connection or attempt and connects to device. secure chooses an
     * authenticated (paired) or an insecure RFCOMM socket.
     */
    public synchronized void connect(BluetoothDevice device, boolean secure) {
        if (device == null) return;
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        this.device = device;
        connectThread = new ConnectThread(device, secure);
        connectThread.start();
        setState(STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        connectThread = null;
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        connectedThread = new ConnectedThread(socket);
        connectedThread.start();

        Message msg = handler.obtainMessage(MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_NAME, device.getName());
        msg.setData(bundle);
        handler.sendMessage(msg);

        setState(STATE_CONNECTED);
    }

    /**
     * Closes the connection and stops both threads. The state becomes STATE_NONE without a
     * message to the handler, so a handler that reconnects on STATE_NONE is not woken by it.
     */
    public synchronized void stop() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        state = STATE_NONE;
    }

    /**
     * Sends the text as UTF-8. Dropped when not connected.
     */
    public void write(String text) {
        if (text == null) return;
        ConnectedThread thread;
        synchronized (this) {
            if (state != STATE_CONNECTED) return;
            thread = connectedThread;
        }
        if (thread != null) {
            thread.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized void connectionFailed(ConnectThread thread) {
        if (connectThread != thread) return;
        connectThread = null;
        setState(STATE_NONE);
    }

    private synchronized void connectionLost(ConnectedThread thread) {
        if (connectedThread != thread) return;
        connectedThread = null;
        setState(STATE_NONE);
    }

    private class ConnectThread extends Thread {
        private final BluetoothSocket socket;
        private final BluetoothDevice device;
        private volatile boolean canceled;

        ConnectThread(BluetoothDevice device, boolean secure) {
            this.device = device;
            BluetoothSocket tmp = null;
            try {
                tmp = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID)
                        : device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = tmp;
        }

        @Override
        public void run() {
            setName("BluetoothConnectThread");
            // Discovery slows a connection down.
            if (adapter != null) {
                adapter.cancelDiscovery();
            }
            if (socket == null) {
                connectionFailed(this);
                return;
            }
            try {
                socket.connect();
            } catch (IOException e) {
                closeSocket();
                if (!canceled) {
                    connectionFailed(this);
                }
                return;
            }
            synchronized (BluetoothChatService.this) {
                if (canceled || connectThread != this) {
                    closeSocket();
                    return;
                }
                connected(socket, device);
            }
        }

        void cancel() {
            canceled = true;
            closeSocket();
        }

        private void closeSocket() {
            try {
                if (socket != null) socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream in;
        private final OutputStream out;
        private volatile boolean canceled;

        ConnectedThread(BluetoothSocket socket) {
            this.socket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            in = tmpIn;
            out = tmpOut;
        }

        @Override
        public void run() {
            setName("BluetoothConnectedThread");
            byte[] buffer = new byte[1024];
            while (!canceled) {
                try {
                    int bytes = in.read(buffer);
                    if (bytes < 0) {
                        throw new IOException("stream closed");
                    }
                    if (bytes == 0) continue;
                    // Each message gets its own copy, so the next read does not overwrite it.
                    byte[] data = new byte[bytes];
                    System.arraycopy(buffer, 0, data, 0, bytes);
                    handler.obtainMessage(MESSAGE_READ, bytes, -1, data).sendToTarget();
                } catch (IOException | NullPointerException e) {
                    if (!canceled) {
                        connectionLost(this);
                    }
                    cancel();
                    break;
                }
            }
        }

        /**
         * Synchronized: live speech is written from the recording thread while commands (stop,
         * volume) come from the main thread, and two writes at once would mix their bytes.
         */
        synchronized void write(byte[] bytes) {
            try {
                out.write(bytes);
                out.flush();
                handler.obtainMessage(MESSAGE_WRITE, -1, -1, bytes).sendToTarget();
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        void cancel() {
            canceled = true;
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
