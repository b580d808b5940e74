/*
 * Message with two optional length-delimited fields: a request at field 1 and a nested message at
 * field 2, each with a presence flag. mergeFrom reads tags until tag 0 or a field it cannot skip.
 * writeTo writes only the fields whose flags are set. getSerializedSize reuses the size stored by
 * the last computeSerializedSize call.
 */
package app.message.db;

import java.io.IOException;

public final class RequestMessage extends MessageBase {

    public boolean hasRequest;
    public Request request = Request.DEFAULT;

    public boolean hasChild;
    public NestedMessage child = null;

    /**
     * A value of -1 means no size has been computed yet; any value of zero or more is returned as
     * is by getSerializedSize.
     */
    public int cachedSize = -1;

    /**
     * Sets the presence flag along with the value, so writeTo and computeSerializedSize will
     * include field 1.
     */
    public RequestMessage setRequest(Request request) {
        this.hasRequest = true;
        this.request = request;
        return this;
    }

    public Request getRequest() {
        return request;
    }

    public boolean hasRequest() {
        return hasRequest;
    }

    @Override
    public int computeSerializedSize() {
        int size = 0;

        if (hasRequest()) {
            size += CodedWriter.computeMessageSize(1, getRequest());
        }

        if (hasChild) {
            size += CodedWriter.computeMessageSize(2, child);
        }
        cachedSize = size;
        return size;
    }

    @Override
    public MessageBase mergeFrom(CodedReader input) throws IOException {
        while (true) {
            int tag = input.readTag();

            switch (tag) {
                // Tag 0 marks the end of the input.
                case 0:
                    return this;
                default:
                    // Unknown tags are skipped; a false result from skipField ends the merge
                    // early, keeping what was read so far.
                    if (!input.skipField(tag)) {
                        return this;
                    }
                    break;
                // 0xa is field 1 with wire type 2, since (1 << 3) | 2 = 10; 0x12 is field 2 the
                // same way, since (2 << 3) | 2 = 18.
                case 0xa:
                    setRequest(input.readRequest());
                    break;
                case 0x12:
                    // Each field-2 tag replaces child with a freshly read message rather than
                    // merging into the previous one.
                    NestedMessage nested = new NestedMessage();
                    input.readMessage(nested);
                    hasChild = true;
                    child = nested;
                    break;
            }
        }
    }

    @Override
    public void writeTo(CodedWriter output) throws IOException {
        if (hasRequest()) {
            output.writeRequest(1, getRequest());
        }

        if (hasChild) {
            output.writeMessage(2, child);
        }
    }

    @Override
    public int getSerializedSize() {
        int size = cachedSize;
        if (size >= 0) {
            return size;
        }
        return computeSerializedSize();
    }
}
