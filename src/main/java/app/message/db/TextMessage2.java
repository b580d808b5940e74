/*
 * Holds two strings and one nested message and reads and writes them in the protocol buffer wire
 * format. It uses the same presence-flag and stored-size scheme as ItemMessage. With no setters,
 * mergeFrom assigns flags and values directly, and hasDesc is the only accessor.
 */
package app.message.db;

import java.io.IOException;

public final class TextMessage2 extends MessageBase {

    public boolean hasName;
    public boolean hasDesc;
    public boolean hasMeta;

    // defaults
    public String name = "";
    public String desc = "";
    public NestedMessage meta = null;

    /**
     * Stays -1 until a size method runs; after that, getSerializedSize returns the stored sum
     * without recounting.
     */
    public int memoizedSize = -1;

    @Override
    public int getSerializedSize() {

        if (memoizedSize < 0) {
            int size = 0;
            if (hasName) {
                size += CodedWriter.computeStringSize(1, name);
            }
            if (hasDesc()) {
                size += CodedWriter.computeStringSize(2, desc);
            }
            if (hasMeta) {
                size += CodedWriter.computeMessageSize(3, meta);
            }
            memoizedSize = size;
        }

        return memoizedSize;
    }

    @Override
    public int computeSerializedSize() {
        int size = 0;
        if (hasName) {
            size += CodedWriter.computeStringSize(1, name);
        }
        if (hasDesc) {
            size += CodedWriter.computeStringSize(2, desc);
        }
        if (hasMeta) {
            size += CodedWriter.computeMessageSize(3, meta);
        }

        // Overwrites the stored value, so later getSerializedSize calls return this fresh count.
        memoizedSize = size;
        return size;
    }

    @Override
    public MessageBase mergeFrom(CodedReader input) throws IOException {

        for (;;) {
            // Tags 10, 18 and 26 are fields 1 to 3 with wire type 2, length-delimited: 1*8+2 = 10,
            // 2*8+2 = 18, 3*8+2 = 26.
            int tag = input.readTag();

            if (tag == 0) {
                return this;
            }

            if (tag == 10) {
                String value = input.readString();
                hasName = true;
                name = value;
            } else if (tag == 18) {
                String value = input.readString();
                hasDesc = true;
                desc = value;
            } else if (tag == 26) {
                // Each field-3 entry gets a new NestedMessage, so a later entry replaces meta
                // instead of merging into it.
                NestedMessage message = new NestedMessage();
                input.readMessage(message);
                hasMeta = true;
                meta = message;
            } else if (!input.skipField(tag)) {
                return this;
            }
        }
    }

    @Override
    public void writeTo(CodedWriter output) throws IOException {
        if (hasName) {
            output.writeString(1, name);
        }
        if (hasDesc) {
            output.writeString(2, desc);
        }
        if (hasMeta) {
            output.writeMessage(3, meta);
        }
    }

    public boolean hasDesc() {
        return this.hasDesc;
    }
}
