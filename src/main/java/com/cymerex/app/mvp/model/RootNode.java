/*
 * Represents a checkable, expandable parent row in a node tree whose children are held as a
 * BaseNode list. Checking or unchecking the parent pushes the same state to each SecondNode child
 * and reports how many of them changed. Parceling carries only name, id and check, so a recreated
 * node has no children until setChildNode is called.
 */
package com.cymerex.app.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class RootNode extends BaseExpandNode implements Parcelable {
    private String name;
    private int id;
    private List<BaseNode> childNode;
    private boolean check = false;

    public RootNode() {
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


    public void setChildNode(List<BaseNode> childNode) {
        this.childNode = childNode;
    }


    public boolean isCheck() {
        return check;
    }

    /**
     * Returns the count from setCheckChild. For example, with two SecondNode children, one checked
     * and one not, plus one other node, setCheck(true) returns 1 and leaves the other node
     * untouched.
     */
    public int setCheck(boolean check) {
        this.check = check;
        return setCheckChild(check);
    }

    // Returns how many child nodes changed their check state.
    private int setCheckChild(boolean check) {
        int count = 0;
        // childNode is null until setChildNode is called, and then no child changes.
        if (childNode == null) {
            return count;
        }
        for (BaseNode baseNode : childNode) {
            // Children of other types are neither changed nor counted.
            if (baseNode instanceof SecondNode) {
                if (((SecondNode) baseNode).isCheck() != check) {
                    count += 1;
                }
                ((SecondNode) baseNode).setCheck(check);
            }
        }
        return count;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }

    /**
     * Reads the three values in writeToParcel's order; childNode is not restored.
     */
    protected RootNode(Parcel in) {
        name = in.readString();
        id = in.readInt();
        check = in.readByte() != 0;
    }

    public static final Creator<RootNode> CREATOR = new Creator<RootNode>() {
        @Override
        public RootNode createFromParcel(Parcel in) {
            return new RootNode(in);
        }

        @Override
        public RootNode[] newArray(int size) {
            return new RootNode[size];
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
