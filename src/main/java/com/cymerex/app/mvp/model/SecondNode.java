package com.cymerex.app.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.cymerex.app.ui.activity.choose.ChooseSoundActivity;

import java.util.Iterator;
import java.util.List;

/**
 * Leaf of the sound chooser tree (a text, song, recording or FM station) under a RootNode. It has
 * no children. Parcelable so the chosen leaves can be returned in an Intent.
 * <p>
 * Checking a leaf also keeps the chooser's shared selection, ChooseSoundActivity.selectSoundList,
 * in step: the chooser screens only flip leaves (directly, through their group, or through a
 * CheckStatusEvent) and then read that list for the selected count, the selected-list screen and
 * the result, so the list holds the checked leaves in the order they were checked.
 */
public class SecondNode extends BaseNode implements Parcelable {
    private String name;
    private int id;
    private boolean check = false;

    public SecondNode() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
        List<SecondNode> selected = ChooseSoundActivity.selectSoundList;
        if (check) {
            // The search screen builds its own leaves for the same items, so a leaf is added only
            // when no leaf with its id is selected yet.
            for (SecondNode node : selected) {
                if (node.getId() == id) {
                    return;
                }
            }
            selected.add(this);
        } else {
            Iterator<SecondNode> iterator = selected.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getId() == id) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }

    protected SecondNode(Parcel in) {
        name = in.readString();
        id = in.readInt();
        check = in.readByte() != 0;
    }

    public static final Creator<SecondNode> CREATOR = new Creator<SecondNode>() {
        @Override
        public SecondNode createFromParcel(Parcel in) {
            return new SecondNode(in);
        }

        @Override
        public SecondNode[] newArray(int size) {
            return new SecondNode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeByte((byte) (check ? 1 : 0));
    }
}
