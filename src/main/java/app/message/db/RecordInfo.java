/*
 * Encodes and decodes a protocol buffers message with four optional scalars (version, flag, count,
 * enabled), each guarded by a has-flag, plus a repeated string list written as field 5.
 * mergeFields parses input, and mergeFrom delegates to it. writeTo emits the flagged scalars, then
 * every name. computeSize always recounts and caches the total in memoizedSize, while
 * getSerializedSize recounts only when that cache is negative and reaches the same total by a
 * different route.
 */
package app.message.db;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecordInfo extends ProtoMessage {
    public int count;
    public boolean enabled;
    public boolean flag;
    public boolean hasCount;
    public boolean hasEnabled;
    public boolean hasFlag;
    public boolean hasVersion;
    public int memoizedSize;
    /**
     * Starts as an immutable empty list, so the first parsed name must replace it with an
     * ArrayList rather than add to it.
     */
    public List<String> names;
    public int version;

    /**
     * Adds key plus payload for each flagged scalar, then each name's length prefix and bytes plus
     * one key byte. For example, version 300 costs 1 + 2 = 3 bytes, and names ["ab", "c"] cost 3 +
     * 2 + 2 = 7.
     */
    @Override
    public int computeSize() {
        int total = 0;
        if (this.hasVersion) {
            total = CodedOutput.computeTagSize(1) + CodedOutput.computeRawVarint32Size(this.version) + 0;
        }
        if (this.hasFlag) {
            total += CodedOutput.computeBoolSize(2, this.flag);
        }
        if (this.hasCount) {
            total += CodedOutput.computeInt32Size(3, this.count);
        }
        if (this.hasEnabled) {
            total += CodedOutput.computeBoolSize(4, this.enabled);
        }
        for (String element : this.names) {
            total += CodedOutput.computeStringSizeNoTag(element);
        }
        // one tag byte per repeated name
        this.memoizedSize = total + (this.names.size() * 1);
        return this.memoizedSize;
    }

    public RecordInfo() {
        this.version = 0;
        this.flag = false;
        this.count = 0;
        this.enabled = false;
        this.names = Collections.emptyList();
        // -1 makes getSerializedSize compute the size on its first call.
        this.memoizedSize = -1;
    }

    @Override
    public void writeTo(CodedOutput output) throws IOException {
        if (this.hasVersion) {
            // 8 is the key for field 1 as a varint (1 << 3 | 0); the version follows as an
            // unsigned 32-bit varint.
            output.writeRawVarint32(8);
            output.writeRawVarint32(this.version);
        }
        if (this.hasFlag) {
            output.writeBool(2, this.flag);
        }
        if (this.hasCount) {
            output.writeInt32(3, this.count);
        }
        if (this.hasEnabled) {
            output.writeBool(4, this.enabled);
        }
        for (String element : this.names) {
            // Names go out in list order, each under its own field-5 key, so parsing keeps their
            // order.
            output.writeString(5, element);
        }
    }

    /**
     * Loops until key 0. Scalars keep the last value seen and raise their flag, and each key 42
     * (field 5, length-delimited) appends one name.
     */
    public RecordInfo mergeFields(CodedInput input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.version = input.readInt32();
                    this.hasVersion = true;
                    continue;
                case 16:
                    this.flag = input.readBool();
                    this.hasFlag = true;
                    continue;
                case 24:
                    this.count = input.readInt32();
                    this.hasCount = true;
                    continue;
                case 32:
                    this.enabled = input.readBool();
                    this.hasEnabled = true;
                    continue;
                case 42:
                    String element = input.readString();
                    if (this.names.isEmpty()) {
                        this.names = new ArrayList<>();
                    }
                    this.names.add(element);
                    continue;
                default:
                    // When skipField returns false the loop ends, keeping what was already parsed.
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    continue;
            }
        }
    }

    @Override
    public ProtoMessage mergeFrom(CodedInput input) throws IOException {
        return mergeFields(input);
    }

    public boolean getHasVersion() {
        return this.hasVersion;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public boolean getHasFlag() {
        return this.hasFlag;
    }

    public int getCount() {
        return this.count;
    }

    public boolean getHasCount() {
        return this.hasCount;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public boolean getHasEnabled() {
        return this.hasEnabled;
    }

    /**
     * Gives the same total as computeSize. computeUInt32Size covers the version's key plus varint,
     * and the name sizes are summed separately in i2 before one key byte per name is added.
     */
    @Override
    public int getSerializedSize() {
        int i;
        if (this.memoizedSize < 0) {
            int i2 = 0;
            if (getHasVersion()) {
                i = CodedOutput.computeUInt32Size(1, this.version) + 0;
            } else {
                i = 0;
            }
            if (getHasFlag()) {
                i += CodedOutput.computeBoolSize(2, getFlag());
            }
            if (getHasCount()) {
                i += CodedOutput.computeInt32Size(3, getCount());
            }
            if (getHasEnabled()) {
                i += CodedOutput.computeBoolSize(4, getEnabled());
            }
            for (String name : this.names) {
                i2 += CodedOutput.computeStringSizeNoTag(name);
            }
            this.memoizedSize = i + i2 + (this.names.size() * 1);
        }
        return this.memoizedSize;
    }
}
