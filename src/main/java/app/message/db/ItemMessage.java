/*
 * Holds one record of ten optional fields and converts it to and from the protocol buffer wire
 * format through CodedReader and CodedWriter. Each field has a presence flag that its setter turns
 * on, and mergeFrom fills fields through those same setters. Only flagged fields are counted by
 * the two size methods and written by writeTo, in field-number order 1 to 10. Both size methods
 * store their sum in memoizedSize. getSerializedSize reuses that stored value once it is zero or
 * more, while computeSerializedSize recounts on every call and overwrites it.
 */
package app.message.db;

import java.io.IOException;

public final class ItemMessage extends MessageBase {

    /**
     * Presence flags: a field is sized and written only when its flag is true, whatever its value,
     * so a field explicitly set to 0 or "" is still sent.
     */
    public boolean hasCount;
    public boolean hasLabel;
    public boolean hasTitle;
    public boolean hasUrl;
    public boolean hasSize;
    public boolean hasNote;
    public boolean hasOwner;
    public boolean hasTag;
    public boolean hasDetail;
    public boolean hasLimit;

    // defaults
    public int count = 0;
    /**
     * These starting values are what the getters return for a field never set or read; they are
     * not written unless the matching flag is set.
     */
    public String label = "";
    public String title = "";
    public String url = "";
    public int size = 0;
    public String note = "";
    public String owner = "";
    public String tag = "";
    /**
     * Stays null until setDetail or a field-9 entry in mergeFrom supplies a message; setDetail
     * rejects null, so a detail set that way always has a message to size and write.
     */
    public NestedMessage detail = null;
    public int limit = 0;

    /**
     * -1 marks that no size has been computed yet; any computed size is zero or more, so the sign
     * tells the two states apart.
     */
    public int memoizedSize = -1;

    @Override
    public int getSerializedSize() {

        // Sums the field sizes only on the first call; an empty message yields 0, which is stored
        // and returned on later calls as well.
        if (memoizedSize < 0) {
            int size = 0;
            if (hasCount()) {
                size += CodedWriter.computeUInt32Size(1, getCount());
            }
            if (hasLabel()) {
                size += CodedWriter.computeStringSize(2, getLabel());
            }
            if (hasTitle()) {
                size += CodedWriter.computeStringSize(3, getTitle());
            }
            if (hasUrl()) {
                size += CodedWriter.computeStringSize(4, getUrl());
            }
            if (hasSize()) {
                size += CodedWriter.computeInt32Size(5, getSize());
            }
            if (hasNote()) {
                size += CodedWriter.computeStringSize(6, getNote());
            }
            if (hasOwner()) {
                size += CodedWriter.computeStringSize(7, getOwner());
            }
            if (hasTag()) {
                size += CodedWriter.computeStringSize(8, getTag());
            }
            if (hasDetail()) {
                size += CodedWriter.computeMessageSize(9, getDetail());
            }
            if (hasLimit()) {
                size += CodedWriter.computeInt32Size(10, getLimit());
            }
            memoizedSize = size;
        }
        return memoizedSize;
    }

    @Override
    public int computeSerializedSize() {
        // Recounts on every call, reading fields and flags directly rather than through the
        // accessors, and replaces any stored size.
        int size = 0;
        if (hasCount) {
            // Field 1 is counted as its tag size plus the raw varint size of count, matching the
            // two raw varint writes in writeTo.
            size += CodedWriter.computeTagSize(1)
                    + CodedWriter.computeRawVarint32Size(count);
        }
        if (hasLabel) {
            size += CodedWriter.computeStringSize(2, label);
        }
        if (hasTitle) {
            size += CodedWriter.computeStringSize(3, title);
        }
        if (hasUrl) {
            size += CodedWriter.computeStringSize(4, url);
        }
        if (hasSize) {
            // this.size names the field, since the local variable size shadows it inside this
            // method.
            size += CodedWriter.computeInt32Size(5, this.size);
        }
        if (hasNote) {
            size += CodedWriter.computeStringSize(6, note);
        }
        if (hasOwner) {
            size += CodedWriter.computeStringSize(7, owner);
        }
        if (hasTag) {
            size += CodedWriter.computeStringSize(8, tag);
        }
        if (hasDetail) {
            size += CodedWriter.computeMessageSize(9, detail);
        }
        if (hasLimit) {
            size += CodedWriter.computeInt32Size(10, limit);
        }

        memoizedSize = size;
        return size;
    }

    @Override
    public MessageBase mergeFrom(final CodedReader input) throws IOException {
        while (true) {
            // A tag packs field number and wire type as field * 8 + type: 8 is field 1 as a varint
            // (1*8+0), 18 is field 2 length-delimited (2*8+2), and 80 is field 10 as a varint
            // (10*8+0).
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 signals the end of input and ends the merge with the fields read so far.
                case 0:
                    return this;
                // The default branch comes before the numbered cases, but a switch picks by value,
                // so it only handles tags that no case lists.
                default: {
                    // If skipField reports false, reading stops and the message is returned as
                    // filled so far.
                    if (!input.skipField(tag)) return this;
                    break;
                }
                case 8: {
                    // Each setter raises its flag, so every field read here is written back by
                    // writeTo; a repeated tag overwrites the earlier value.
                    setCount(input.readUInt32());
                    break;
                }
                case 18: {
                    setLabel(input.readString());
                    break;
                }
                case 26: {
                    setTitle(input.readString());
                    break;
                }
                case 34: {
                    setUrl(input.readString());
                    break;
                }
                case 40: {
                    setSize(input.readInt32());
                    break;
                }
                case 50: {
                    setNote(input.readString());
                    break;
                }
                case 58: {
                    setOwner(input.readString());
                    break;
                }
                case 66: {
                    setTag(input.readString());
                    break;
                }
                case 74: {
                    // A new NestedMessage is filled for each field-9 entry, so a second entry
                    // replaces the first instead of merging into it.
                    NestedMessage message = new NestedMessage();
                    input.readMessage(message);
                    setDetail(message);
                    break;
                }
                case 80: {
                    setLimit(input.readInt32());
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(final CodedWriter output) throws IOException {
        // Fields are written in ascending field number, the same order in which the size methods
        // count them.
        if (hasCount) {
            // tag of field 1, then its raw varint value
            output.writeRawVarint32(8);
            output.writeRawVarint32(count);
        }
        if (hasLabel) {
            output.writeString(2, this.label);
        }
        if (hasTitle) {
            output.writeString(3, title);
        }
        if (hasUrl) {
            output.writeString(4, url);
        }
        if (hasSize) {
            output.writeInt32(5, size);
        }
        if (hasNote) {
            output.writeString(6, note);
        }
        if (hasOwner) {
            output.writeString(7, owner);
        }
        if (hasTag) {
            output.writeString(8, tag);
        }
        if (hasDetail) {
            output.writeMessage(9, detail);
        }
        if (hasLimit) {
            output.writeInt32(10, limit);
        }
    }

    public NestedMessage getDetail() {
        return detail;
    }

    /**
     * Each setter raises its flag and returns this, so calls chain, as in new
     * ItemMessage().setCount(3).setLabel("a").
     */
    public ItemMessage setCount(int count) {
        hasCount = true;
        this.count = count;
        return this;
    }

    public ItemMessage setDetail(NestedMessage value) {
        // Null is refused here, so a detail set through this method always has a message to size
        // and write.
        if (value == null) {
            throw new NullPointerException();
        }
        hasDetail = true;
        detail = value;
        return this;
    }

    public ItemMessage setLabel(String label) {
        hasLabel = true;
        this.label = label;
        return this;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The has-methods report the flags. getSerializedSize checks presence through them, while
     * computeSerializedSize and writeTo read the flags directly.
     */
    public boolean hasCount() {
        return hasCount;
    }

    public ItemMessage setSize(int value) {
        hasSize = true;
        size = value;
        return this;
    }

    public ItemMessage setTitle(String value) {
        hasTitle = true;
        title = value;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasLabel() {
        return hasLabel;
    }

    public int getCount() {
        return count;
    }

    public ItemMessage setLimit(int value) {
        hasLimit = true;
        limit = value;
        return this;
    }

    public ItemMessage setUrl(String value) {
        hasUrl = true;
        url = value;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public boolean hasTitle() {
        return hasTitle;
    }

    public int getSize() {
        return size;
    }

    public ItemMessage setNote(String value) {
        hasNote = true;
        note = value;
        return this;
    }

    public String getNote() {
        return note;
    }

    public boolean hasUrl() {
        return hasUrl;
    }

    public int getLimit() {
        return limit;
    }

    public ItemMessage setOwner(String value) {
        hasOwner = true;
        owner = value;
        return this;
    }

    public String getOwner() {
        return owner;
    }

    public boolean hasSize() {
        return hasSize;
    }

    public ItemMessage setTag(String value) {
        hasTag = true;
        tag = value;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public boolean hasNote() {
        return hasNote;
    }

    public boolean hasOwner() {
        return hasOwner;
    }

    public boolean hasTag() {
        return hasTag;
    }

    public boolean hasDetail() {
        return hasDetail;
    }

    public boolean hasLimit() {
        return hasLimit;
    }
}
