/*
 * Holds a message of four optional fields: a boolean flag and the strings label, source and
 * target. Each field is paired with a set flag that records whether it is present. mergeFrom fills
 * fields and marks them set, writeTo emits only the set fields, and both size methods sum those
 * same fields.
 */
package app.message.db;

import java.io.IOException;

public final class Query extends MessageBase {

    public boolean hasFlag() {
        return flagSet;
    }

    public String target = "";

    public String getTarget() {
        return target;
    }

    /**
     * A value is serialized and counted in the size only when its matching flag is true, so
     * assigning flag, label, source or target directly leaves it out until the flag is set too.
     */
    public boolean labelSet, targetSet, sourceSet, flagSet;

    /**
     * <code>optional string label = 2;</code>
     */
    public boolean hasLabel() {
        return labelSet;
    }

    /**
     * <code>optional string source = 3;</code>
     */
    public boolean hasSource() {
        return sourceSet;
    }

    /**
     * <code>optional string target = 4;</code>
     */
    public boolean hasTarget() {
        return targetSet;
    }

    public boolean flag = false;

    public String label = "";

    public String source = "";

    public Query() {}

    @Override
    public int getSerializedSize() {
        // Once a total is stored it is returned as is, while computeSerializedSize always
        // recomputes and overwrites it.
        int memoizedSize = this.memoizedSize;
        if (memoizedSize >= 0)
            return memoizedSize;

        memoizedSize = 0;
        if (hasFlag())
            memoizedSize += CodedWriter.computeBoolSize(1, flag);
        if (hasLabel())
            memoizedSize += CodedWriter.computeStringSize(2, label);
        if (hasSource())
            memoizedSize += CodedWriter.computeStringSize(3, source);
        if (hasTarget())
            memoizedSize += CodedWriter.computeStringSize(4, getTarget());
        this.memoizedSize = memoizedSize;
        return memoizedSize;
    }

    // Cached serialized size; negative until it has been computed
    public int memoizedSize = -1;

    @Override
    public int computeSerializedSize() {
        int size = 0;
        if (flagSet)
            size += CodedWriter.computeBoolSize(1, flag);
        if (labelSet)
            size += CodedWriter.computeStringSize(2, label);
        if (sourceSet)
            size += CodedWriter.computeStringSize(3, source);
        if (targetSet)
            size += CodedWriter.computeStringSize(4, target);
        this.memoizedSize = size;
        return size;
    }

    @Override
    public MessageBase mergeFrom(CodedReader input) throws java.io.IOException {
        while (true) {
            // Tags follow the protobuf layout of field number shifted left three bits plus wire
            // type: 8 is field 1 as a varint, and 18, 26 and 34 are fields 2, 3 and 4
            // length-delimited, for example 2<<3|2 = 18.
            int tag = input.readTag();

            switch (tag) {
                // A tag of zero ends the merge, keeping the fields read so far.
                case 0:
                    return this;
                case 8: {
                    boolean value = input.readBool();
                    this.flagSet = true;
                    this.flag = value;
                    break;
                }
                case 18: {
                    String value = input.readString();
                    this.labelSet = true;
                    this.label = value;
                    break;
                }
                case 26: {
                    String value = input.readString();
                    this.sourceSet = true;
                    this.source = value;
                    break;
                }
                case 34: {
                    String value = input.readString();
                    this.targetSet = true;
                    this.target = value;
                    break;
                }
                default: {
                    // Unknown tags are skipped so later fields still load, and a false result
                    // stops reading with what was merged.
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedWriter output)
            throws java.io.IOException {

        // With no set flags nothing is written, which matches a computed size of zero.
        if (flagSet) {
            output.writeBool(1, this.flag);
        }
        if (labelSet) {
            output.writeString(2, this.label);
        }
        if (sourceSet) {
            output.writeString(3, this.source);
        }
        if (targetSet) {
            output.writeString(4, this.target);
        }
    }
}
