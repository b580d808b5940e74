/*
 * Encodes and decodes one record in the protocol buffers wire format. The record has eleven
 * optional fields, each paired with a has-flag. The setters and mergeFrom raise that flag, and
 * writeTo and computeSize check it before touching the value. mergeFrom fills fields from a
 * CodedInput, and writeTo emits only flagged fields in field-number order. getSerializedSize
 * returns the byte count that computeSize stores in memoizedSize, so a default such as level 1 is
 * absent from the output unless its flag is set.
 */
package app.message.db;

import java.io.IOException;

public final class MessageData extends ProtoMessage {
    public String alias = "";
    public String hash = "";
    /**
     * A field with its flag false is left out of both the encoding and the size, whatever its
     * value; the same value with the flag true is emitted.
     */
    public boolean hasKind;
    public boolean hasAlias;
    public boolean hasCount;
    public boolean hasHash;
    public boolean hasLevel;
    public boolean hasName;
    public boolean hasPath;
    public boolean hasSender;
    public boolean hasSize;
    public boolean hasTag;
    public boolean hasTimestamp;
    public int kind = 0;
    public int level = 1;
    public String name = "";
    public String path = "";
    public String sender = "";
    public int size = 0;
    public String tag = "";
    public long timestamp = 0;
    public int count = 0;
    /**
     * -1 means the size is not yet computed; getSerializedSize calls computeSize only while this
     * is negative.
     */
    public int memoizedSize = -1;

    /**
     * The flagged fields here must match computeSize field by field, or the size from
     * getSerializedSize will not equal the bytes written.
     */
    @Override
    public void writeTo(CodedOutput output) throws IOException {
        if (this.hasKind) {
            output.writeInt32(1, this.kind);
        }
        if (this.hasTimestamp) {
            // 16 is the key for field 2 as a varint (2 << 3 | 0), written raw so the timestamp
            // follows as a plain 64-bit varint, which mergeFrom reads under case 16.
            output.writeRawVarint32(16);
            output.writeRawVarint64(this.timestamp);
        }
        if (this.hasName) {
            output.writeString(3, this.name);
        }
        if (this.hasAlias) {
            output.writeString(4, this.alias);
        }
        if (this.hasPath) {
            output.writeString(5, this.path);
        }
        if (this.hasHash) {
            output.writeString(6, this.hash);
        }
        if (this.hasSender) {
            output.writeString(7, this.sender);
        }
        if (this.hasLevel) {
            output.writeInt32(8, this.level);
        }
        if (this.hasCount) {
            output.writeInt32(9, this.count);
        }
        if (this.hasSize) {
            output.writeInt32(10, this.size);
        }
        if (this.hasTag) {
            output.writeString(11, this.tag);
        }
    }

    /**
     * Sums the key plus payload bytes of each flagged field and caches the total; e.g. only kind =
     * 5 set gives 1 key byte + 1 varint byte = 2.
     */
    @Override
    public int computeSize() {
        int total = 0;
        if (this.hasKind) {
            total = 0 + CodedOutput.computeInt32Size(1, this.kind);
        }
        if (this.hasTimestamp) {
            // Mirrors the raw key and varint64 that writeTo emits for the timestamp.
            total += CodedOutput.computeTagSize(2) + CodedOutput.computeRawVarint64Size(this.timestamp);
        }
        if (this.hasName) {
            total += CodedOutput.computeStringSize(3, this.name);
        }
        if (this.hasAlias) {
            total += CodedOutput.computeStringSize(4, this.alias);
        }
        if (this.hasPath) {
            total += CodedOutput.computeStringSize(5, this.path);
        }
        if (this.hasHash) {
            total += CodedOutput.computeStringSize(6, this.hash);
        }
        if (this.hasSender) {
            total += CodedOutput.computeStringSize(7, this.sender);
        }
        if (this.hasLevel) {
            total += CodedOutput.computeInt32Size(8, this.level);
        }
        if (this.hasCount) {
            total += CodedOutput.computeInt32Size(9, this.count);
        }
        if (this.hasSize) {
            total += CodedOutput.computeInt32Size(10, this.size);
        }
        if (this.hasTag) {
            total += CodedOutput.computeStringSize(11, this.tag);
        }
        this.memoizedSize = total;
        return total;
    }

    /**
     * Reads keys until 0, which marks end of input, and returns this. Each key is field number <<
     * 3 | wire type, so 26 is field 3 length-delimited. A field seen twice keeps its last value,
     * and both setter calls and direct assignment raise the matching has-flag.
     */
    @Override
    public ProtoMessage mergeFrom(CodedInput _input) throws IOException {
        while (true) {
            int tag = _input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    setKind(_input.readInt32());
                    break;
                case 16:
                    setTimestamp(_input.readInt64());
                    break;
                case 26:
                    this.name = _input.readString();
                    this.hasName = true;
                    break;
                case 34:
                    this.alias = _input.readString();
                    this.hasAlias = true;
                    break;
                case 42:
                    setPath(_input.readString());
                    break;
                case 50:
                    setHash(_input.readString());
                    break;
                case 58:
                    this.sender = _input.readString();
                    this.hasSender = true;
                    break;
                case 64:
                    this.level = _input.readInt32();
                    this.hasLevel = true;
                    break;
                case 72:
                    setCount(_input.readInt32());
                    break;
                case 80:
                    this.size = _input.readInt32();
                    this.hasSize = true;
                    break;
                case 90:
                    this.tag = _input.readString();
                    this.hasTag = true;
                    break;
                // Unknown keys are skipped; if skipField returns false, parsing stops and returns
                // the fields read so far.
                default:
                    if (!_input.skipField(tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * Computes the size only while memoizedSize is negative, otherwise returns the cached value.
     */
    @Override
    public int getSerializedSize() {
        if (this.memoizedSize < 0) {
            computeSize();
        }
        return this.memoizedSize;
    }

    /**
     * Each setter raises the has-flag, stores the value and returns this so calls can be chained.
     */
    public MessageData setKind(int kind) {
        this.hasKind = true;
        this.kind = kind;
        return this;
    }

    public MessageData setTimestamp(long timestamp) {
        this.hasTimestamp = true;
        this.timestamp = timestamp;
        return this;
    }

    public MessageData setName(String name) {
        this.hasName = true;
        this.name = name;
        return this;
    }

    public MessageData setCount(int count) {
        this.hasCount = true;
        this.count = count;
        return this;
    }

    public MessageData setAlias(String alias) {
        this.hasAlias = true;
        this.alias = alias;
        return this;
    }

    public MessageData setPath(String path) {
        this.hasPath = true;
        this.path = path;
        return this;
    }

    public MessageData setHash(String hash) {
        this.hasHash = true;
        this.hash = hash;
        return this;
    }

    public MessageData setSender(String sender) {
        this.hasSender = true;
        this.sender = sender;
        return this;
    }
}
