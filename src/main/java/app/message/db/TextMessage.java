/*
 * Holds up to six optional string fields and converts them to and from the protocol buffer wire
 * format through CodedInput and CodedOutput. Each field has a presence flag, and the flag alone
 * decides whether that field is sized and written. Setters raise the flag, and mergeFrom fills
 * fields through those setters. getSerializedSize caches its total in cachedSize,
 * computeSerializedSize recomputes it and stores it, and writeTo writes every set field in
 * field-number order.
 */
package app.message.db;

import java.io.IOException;

public final class TextMessage extends ProtoMessage{
    /**
     * -1 means no size has been computed yet; getSerializedSize reuses any nonnegative value as it
     * stands.
     */
    public int cachedSize = -1;
    /**
     * A field set to the empty string is still sized and written, because output depends on the
     * flag and not on the value.
     */
    public boolean hasFirst;
    public String first = "";

    public boolean hasSecond;
    public String second = "";

    public boolean hasThird;
    public String third = "";

    public boolean hasFourth;
    public String fourth = "";

    public boolean hasFifth;
    public String fifth = "";

    public boolean hasSixth;
    public String sixth = "";

    public TextMessage() {

    }

    @Override
    public int getSerializedSize() {
        int cachedSize = this.cachedSize;
        // A stored size is not cleared by later setter calls, so this keeps returning that total
        // until computeSerializedSize runs again.
        if (cachedSize < 0) {
            cachedSize = 0;
            if (hasFirst()) {
                cachedSize += CodedOutput.computeStringSize(1, getFirst());
            }
            if (hasSecond()) {
                cachedSize += CodedOutput.computeStringSize(2, getSecond());
            }
            if (hasThird()) {
                cachedSize += CodedOutput.computeStringSize(3, getThird());
            }
            if (hasFourth()) {
                cachedSize += CodedOutput.computeStringSize(4, getFourth());
            }
            if(hasFifth()) {
                cachedSize += CodedOutput.computeStringSize(5, getFifth());
            }
            if(hasSixth()) {
                cachedSize += CodedOutput.computeStringSize(6, getSixth());
            }
            this.cachedSize = cachedSize;
        }
        return cachedSize;
    }

    @Override
    public int computeSerializedSize() {
        // Gives the same sum as getSerializedSize but reads the fields directly, skips the cache
        // check, and then overwrites cachedSize.
        int size = 0;
        if (hasFirst) {
            size += CodedOutput.computeStringSize(1, first);
        }

        if (hasSecond) {
            size+=CodedOutput.computeStringSize(2, second);
        }

        if (hasThird) {
            size+=CodedOutput.computeStringSize(3, third);
        }

        if (hasFourth) {
            size+=CodedOutput.computeStringSize(4, fourth);
        }

        if (hasFifth) {
            size+=CodedOutput.computeStringSize(5, fifth);
        }

        if (hasSixth) {
            size +=CodedOutput.computeStringSize(6, sixth);
        }
        cachedSize = size;
        return size;
    }

    @Override
    public ProtoMessage mergeFrom(CodedInput codedInput) throws IOException {
        while (true) {
            // Each tag is the field number shifted left by three, ORed with wire type 2
            // (length-delimited), so field 1 gives 10 and field 6 gives 50.
            int tag = codedInput.readTag();
            switch (tag) {
                case 0:
                    //结束
                    return this;
                case 10:
                    // If a field number appears more than once in the input, the later value
                    // replaces the earlier one.
                    setFirst(codedInput.readString());
                    break;
                case 18:
                    setSecond(codedInput.readString());
                    break;
                case 26:
                    setThird(codedInput.readString());
                    break;
                case 34:
                    setFourth(codedInput.readString());
                    break;
                case 42:
                    setFifth(codedInput.readString());
                    break;
                case 50:
                    setSixth(codedInput.readString());
                    break;
                default:
                    //跳过未知字段
                    if (!codedInput.skipField(tag)) {
                        //如果跳过失败，那么return this;
                        return this;
                    }
            }
        }
    }

    @Override
    public void writeTo(CodedOutput codedOutput) throws IOException {
        // Fields are written in ascending order 1 to 6 with the same numbers the size methods use,
        // so the computed byte count matches what is written.
        if (hasFirst) {
            codedOutput.writeString(1, first);
        }
        if (hasSecond) {
            codedOutput.writeString(2, second);
        }
        if (hasThird) {
            codedOutput.writeString(3, third);
        }
        if (hasFourth) {
            codedOutput.writeString(4, fourth);
        }
        if (hasFifth) {
            codedOutput.writeString(5, fifth);
        }
        if (hasSixth) {
            codedOutput.writeString(6, sixth);
        }

    }

    /**
     * Returns this so that calls can be chained, for example new
     * TextMessage().setFirst(a).setSecond(b).
     */
    public TextMessage setFirst(String first) {
        // Raising the flag is what makes writeTo and both size methods include this field;
        // assigning the first field directly without the flag leaves it out.
        hasFirst = true;
        this.first = first;
        return this;
    }

    public String getFirst() {
        return this.first;
    }

    public boolean hasFirst() {
        return hasFirst;
    }

    public TextMessage setSecond(String second) {
        hasSecond = true;
        this.second = second;
        return this;
    }

    public String getSecond() {
        return this.second;
    }

    public boolean hasSecond() {
        return hasSecond;
    }

    public TextMessage setThird(String third) {
        hasThird = true;
        this.third = third;
        return this;
    }

    public String getThird() {
        return this.third;
    }

    public boolean hasThird() {
        return hasThird;
    }

    public TextMessage setFourth(String fourth) {
        hasFourth = true;
        this.fourth = fourth;
        return this;
    }

    public String getFourth() {
        return this.fourth;
    }

    public boolean hasFourth() {
        return hasFourth;
    }

    public TextMessage setFifth(String fifth) {
        hasFifth = true;
        this.fifth = fifth;
        return this;
    }

    public String getFifth() {
        return this.fifth;
    }

    public boolean hasFifth() {
        return hasFifth;
    }

    public TextMessage setSixth(String sixth) {
        hasSixth = true;
        this.sixth = sixth;
        return this;
    }

    public String getSixth() {
        return this.sixth;
    }

    public boolean hasSixth() {
        return hasSixth;
    }
}
