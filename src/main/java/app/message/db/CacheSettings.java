/*
 * Holds up to six optional settings values (two strings, two longs, a boolean and an int), each
 * paired with a has-flag that says whether it is present, and converts them to and from a tagged
 * binary encoding through CodedReader and CodedWriter. mergeFrom sets values and flags as tags
 * arrive, and writeTo emits only the flagged fields in field-number order. The two size methods
 * total the same flagged fields and cache the result in memoizedSize.
 */
package app.message.db;

import java.io.IOException;

public final class CacheSettings extends MessageBase
{  
  public boolean hasName;
  public String name;
  public boolean hasTitle;
  public String title;
  public boolean hasTimestamp;
  public long timestamp;
  public boolean hasDuration;
  public long duration;
  public boolean hasEnabled;
  public boolean enabled;
  public boolean hasCount;
  public int count;
  /**
   * Minus one means the size has not been computed yet; getSerializedSize fills it once, and after
   * that only computeSerializedSize recalculates it.
   */
  public int memoizedSize;

  /**
   * The has-flags stay false by Java default, so a fresh instance writes nothing and its size
   * comes out as 0.
   */
  public CacheSettings()
  {
    name = "";
    title = "";
    timestamp = 0L;
    duration = 0L;
    enabled = false;
    count = 0;
    memoizedSize = -1;
  }

  public boolean hasName()
  {
    return hasName;
  }

  public boolean hasTitle()
  {
    return hasTitle;
  }

  public boolean hasTimestamp()
  {
    return hasTimestamp;
  }

  public boolean hasDuration()
  {
    return hasDuration;
  }

  public boolean hasEnabled()
  {
    return hasEnabled;
  }

  public boolean hasCount()
  {
    return hasCount;
  }

  @Override
  public int getSerializedSize()
  {
    // Later calls return the cached total without looking at the fields again.
    if (memoizedSize < 0)
    {
      int i = 0;

      if (hasName())
        i += CodedWriter.computeStringSize(1, name);

      if (hasTitle())
        i += CodedWriter.computeStringSize(2, title);

      if (hasTimestamp())
        i += CodedWriter.computeInt64Size(3, timestamp);

      if (hasDuration())
        i += CodedWriter.computeInt64Size(4, duration);

      if (hasEnabled())
        i += CodedWriter.computeBoolSize(5, enabled);

      if (hasCount())
        i += CodedWriter.computeInt32Size(6, count);

      memoizedSize = i;
    }

    return memoizedSize;
  }

  @Override
  public int computeSerializedSize()
  {
    // Unlike getSerializedSize, this always recomputes and then overwrites the cache. Timestamp
    // and duration are sized as a tag plus an unsigned varint, the same way writeTo emits them.
    int size = 0;
    if (hasName) {
      size += CodedWriter.computeStringSize(1, this.name);
    }
    if (this.hasTitle) {
      size += CodedWriter.computeStringSize(2, this.title);
    }
    if (this.hasTimestamp) {
      long value = this.timestamp;
      size += CodedWriter.computeTagSize(3) + CodedWriter.computeUInt64SizeNoTag(value);
    }
    if (this.hasDuration) {
      long value = this.duration;
      size += CodedWriter.computeTagSize(4) + CodedWriter.computeUInt64SizeNoTag(value);
    }
    if (this.hasEnabled) {
      size += CodedWriter.computeBoolSize(5, this.enabled);
    }
    if (this.hasCount) {
      size += CodedWriter.computeInt32Size(6, this.count);
    }
    this.memoizedSize = size;
    return size;
  }

  @Override
  public MessageBase mergeFrom(CodedReader input) throws IOException
  {
    while (true)
    {
      // Each tag is the field number times eight plus a wire-type code: 10 is 1*8+2 for the
      // length-prefixed name, and 24 is 3*8+0 for the varint timestamp.
      int tag = input.readTag();
      switch (tag)
      {
      // A zero tag marks the end of input, so the message is returned with whatever fields have
      // been read.
      case 0:
        return this;
      case 10:
        String nameValue = input.readString();

        hasName = true;
        // A repeated tag overwrites the earlier value, so the last occurrence wins, and fields
        // never seen keep their current values.
        name = nameValue;
        break;
      case 18:
        String titleValue = input.readString();

        hasTitle = true;
        title = titleValue;
        break;
      case 24:
        long  timestampValue = input.readInt64();
        hasTimestamp = true;
        timestamp = timestampValue;
        break;
      case 32:
        long  durationValue = input.readInt64();
        hasDuration = true;
        duration = durationValue;
        break;
      case 40:
        boolean enabledValue = input.readBool();

        hasEnabled = true;
        enabled = enabledValue;
        break;
      case 48:
        int  countValue = input.readInt32();

        hasCount = true;
        count = countValue;
        break;
      default:
        // Unknown tags are skipped and reading continues; if skipField returns false, reading
        // stops and the partly filled message is returned.
        if (input.skipField(tag))
          break;
        return this;
      }
    }
  }

  @Override
  public void writeTo(CodedWriter output) throws IOException
  {
    if (hasName)
      output.writeString(1, name);
    if (hasTitle)
      output.writeString(2, title);
    if (hasTimestamp)
    {
      long  timestampValue = timestamp;
      // The tag for field 3 is written by hand, followed by the value as an unsigned varint rather
      // than through a combined field-write call.
      output.writeTag(24);
      output.writeUInt64NoTag(timestampValue);
    }
    if (hasDuration)
    {
      long  durationValue = duration;

      output.writeTag(32);
      output.writeUInt64NoTag(durationValue);
    }
    if (hasEnabled)
      output.writeBool(5, enabled);
    if (hasCount)
      output.writeInt32(6, count);
  }
}
