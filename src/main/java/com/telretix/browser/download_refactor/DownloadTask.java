package com.telretix.browser.download_refactor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * The temp file of a download (target + ".vcdownload"). Its first totalSize bytes are the data,
 * written by segments; behind them sits the block record (header and segments, big-endian), whose
 * last 8 bytes give the offset it starts at, so load() can resume from the file alone. finish()
 * cuts the record off.
 */
class DownloadTask {
    private static final int MAGIC = 0x56434431;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private String path;
    RandomAccessFile file;
    final Block block = new Block();
    private final SegmentList segments = new SegmentList();
    private DownloadCallback callback;
    private boolean finished;
    private boolean open;
    /**
     * Set by close(); stops a running AllocateDiskSpaceTask.
     */
    volatile boolean stopped;

    DownloadTask(String path) {
        this.path = path;
        block.segments = segments;
    }

    /**
     * A new empty file with one segment from 0 whose end is unknown.
     */
    boolean create() {
        try {
            file = new RandomAccessFile(path, "rw");
            file.setLength(0);
        } catch (IOException e) {
            return false;
        }
        open = true;
        segments.clear();
        segments.add(new Segment(this, 0, 0));
        return true;
    }

    /**
     * Reopens a temp file and its record. False when the file does not exist.
     */
    boolean load() throws FileFormatException, IOException {
        if (!new File(path).isFile()) {
            return false;
        }
        file = new RandomAccessFile(path, "rw");
        try {
            long length = file.length();
            if (length < 8) {
                throw new FileFormatException("No block record");
            }
            byte[] trailer = new byte[8];
            file.seek(length - 8);
            file.readFully(trailer);
            long start = BigEndianBytes.readLong(trailer, 0);
            if (start < 0 || start > length - 8 || length - 8 - start > Integer.MAX_VALUE) {
                throw new FileFormatException("Bad block offset " + start);
            }
            byte[] record = new byte[(int) (length - 8 - start)];
            file.seek(start);
            file.readFully(record);
            block.parse(record, segments, this);
            open = true;
        } catch (ParamException e) {
            file.close();
            throw new FileFormatException(e.getMessage());
        } catch (FileFormatException | IOException e) {
            file.close();
            throw e;
        }
        return true;
    }

    boolean isOpen() {
        return open;
    }

    /**
     * Writes the record behind the data, once the file has its full length.
     */
    synchronized void flush() throws IOException {
        if (open && !finished && isAllocated()) {
            byte[] record = block.toBytes();
            file.getChannel().write(ByteBuffer.wrap(record), block.totalSize);
            file.setLength(block.totalSize + record.length);
        }
    }

    /**
     * The file field stays set, so an allocation still running fails with an IOException.
     */
    synchronized void close() throws IOException {
        stopped = true;
        if (open) {
            try {
                flush();
            } finally {
                open = false;
                file.close();
            }
        }
    }

    /**
     * Writes up to len bytes at the segment's position, never past its end, and moves it on. The
     * write does not use the file pointer, so allocation may run at the same time.
     */
    synchronized void write(Segment segment, byte[] buffer, int len) throws IOException {
        if (segment.getEnd() > 0) {
            len = (int) Math.min(len, segment.getEnd() - segment.getPosition());
        }
        if (len <= 0) {
            return;
        }
        file.getChannel().write(ByteBuffer.wrap(buffer, 0, len), segment.getPosition());
        segment.setPosition(segment.getPosition() + len);
    }

    /**
     * Cuts the record off, leaving just the data. Throws ParamException when a segment is not
     * complete.
     */
    synchronized void finish() throws ParamException, IOException {
        long length = block.totalSize;
        if (length > 0) {
            for (Segment segment : segments) {
                if (!segment.isComplete()) {
                    throw new ParamException("Segment not complete: " + segment);
                }
            }
        } else {
            length = segments.get(0).getPosition();
        }
        file.setLength(length);
        finished = true;
    }

    synchronized void setUri(String uri) {
        block.uri = uri;
    }

    synchronized void setEtag(String etag) {
        block.etag = etag;
    }

    /**
     * A known length also ends the single first segment there.
     */
    synchronized void setContentLength(long length) {
        block.totalSize = length;
        if (length > 0 && segments.size() == 1 && segments.get(0).getEnd() == -1) {
            segments.get(0).setEnd(length);
        }
    }

    /**
     * Moves the temp file to path; the open file is reopened there.
     */
    synchronized void setFilePath(String newPath) {
        if (newPath == null || newPath.equals(path)) {
            return;
        }
        try {
            if (open) {
                file.close();
            }
            File to = new File(newPath);
            to.delete();
            if (new File(path).renameTo(to)) {
                path = newPath;
            }
            if (open) {
                file = new RandomAccessFile(path, "rw");
            }
        } catch (IOException e) {
            open = false;
        }
    }

    synchronized void setContinuingState(int state) {
        block.continuingState = state;
    }

    synchronized int getContinuingState() {
        return block.continuingState;
    }

    /**
     * Bytes written into all segments.
     */
    synchronized long getDownloadedBytes() {
        long bytes = 0;
        for (Segment segment : segments) {
            bytes += segment.getPosition() - segment.getStart();
        }
        return bytes;
    }

    long getLength() {
        return block.totalSize;
    }

    synchronized int getSegmentCount() {
        return segments.size();
    }

    synchronized Segment getSegment(int index) {
        return segments.get(index);
    }

    /**
     * The first segment that is neither active nor complete, activated when activate is set; null
     * when there is none.
     */
    synchronized Segment nextSegment(boolean activate) {
        for (Segment segment : segments) {
            if (!segment.isActive() && !segment.isComplete()) {
                if (activate) {
                    segment.setActive(true);
                }
                return segment;
            }
        }
        return null;
    }

    /**
     * A new segment starting where the last one ends, its end still unknown.
     */
    synchronized Segment addSegment(boolean active) {
        long start = segments.isEmpty() ? 0 : segments.get(segments.size() - 1).getEnd();
        Segment segment = new Segment(this, start, start);
        segment.setActive(active);
        segments.add(segment);
        return segment;
    }

    /**
     * Keeps pieceLength bytes after the segment's position in it; the rest becomes a new inactive
     * segment.
     */
    synchronized void splitSegment(Segment segment, long pieceLength) {
        long cut = segment.getPosition() + pieceLength;
        if (segment.getEnd() != -1 && cut >= segment.getEnd()) {
            return;
        }
        Segment rest = new Segment(this, cut, cut);
        rest.setEnd(segment.getEnd());
        segment.setEnd(cut);
        segments.add(rest);
        segments.sort();
    }

    /**
     * Ends the segment length bytes after its start. A position already past that end is moved
     * back to it: those bytes belong to the next segment now and are written again there.
     */
    synchronized void setSegmentLength(Segment segment, long length) {
        segment.setEnd(segment.getStart() + length);
        if (segment.getPosition() > segment.getEnd()) {
            segment.setPosition(segment.getEnd());
        }
    }

    synchronized void activateSegment(Segment segment) {
        segment.setActive(true);
    }

    synchronized void releaseSegment(Segment segment) {
        segment.setActive(false);
    }

    boolean hasCallback() {
        return callback != null;
    }

    /**
     * Keeps the callback and, for a known length, grows the file to it in the background; the
     * callback hears when that is done.
     */
    synchronized void setCallback(DownloadCallback callback) {
        this.callback = callback;
        if (block.totalSize > 0 && !isAllocated()) {
            new Thread(new AllocateDiskSpaceTask(this, callback)).start();
        }
    }

    boolean isAllocated() {
        try {
            return block.totalSize > 0 && open && file.length() >= block.totalSize;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The header of the record: what is downloaded from where, and how far.
     */
    static class Block {
        long totalSize = -1;
        int continuingState;
        String uri;
        String etag;
        private SegmentList segments;

        byte[] toBytes() throws IOException {
            byte[] uriBytes = bytes(uri);
            byte[] etagBytes = bytes(etag);
            int count = segments == null ? 0 : segments.size();
            byte[] out = new byte[4 + 8 + 4 + 4 + uriBytes.length + 4 + etagBytes.length + 4 + count * 24 + 8];
            try {
                int pos = 0;
                BigEndianBytes.writeInt(out, pos, MAGIC);
                BigEndianBytes.writeLong(out, pos += 4, totalSize);
                BigEndianBytes.writeInt(out, pos += 8, continuingState);
                pos = putBytes(out, pos + 4, uriBytes);
                pos = putBytes(out, pos, etagBytes);
                BigEndianBytes.writeInt(out, pos, count);
                pos += 4;
                for (int i = 0; i < count; i++) {
                    Segment segment = segments.get(i);
                    BigEndianBytes.writeLong(out, pos, segment.getStart());
                    BigEndianBytes.writeLong(out, pos + 8, segment.getEnd());
                    BigEndianBytes.writeLong(out, pos + 16, segment.getPosition());
                    pos += 24;
                }
                BigEndianBytes.writeLong(out, pos, totalSize);
            } catch (ParamException e) {
                throw new IOException(e.getMessage());
            }
            return out;
        }

        void parse(byte[] record, SegmentList into, DownloadTask owner) throws ParamException, FileFormatException {
            if (BigEndianBytes.readInt(record, 0) != MAGIC) {
                throw new FileFormatException("Not a download file");
            }
            totalSize = BigEndianBytes.readLong(record, 4);
            continuingState = BigEndianBytes.readInt(record, 12);
            int pos = 16;
            int len = BigEndianBytes.readInt(record, pos);
            uri = string(record, pos + 4, len);
            pos += 4 + Math.max(len, 0);
            len = BigEndianBytes.readInt(record, pos);
            etag = string(record, pos + 4, len);
            pos += 4 + Math.max(len, 0);
            int count = BigEndianBytes.readInt(record, pos);
            pos += 4;
            into.clear();
            for (int i = 0; i < count; i++) {
                Segment segment = new Segment(owner, BigEndianBytes.readLong(record, pos),
                        BigEndianBytes.readLong(record, pos + 16));
                segment.setEnd(BigEndianBytes.readLong(record, pos + 8));
                into.add(segment);
                pos += 24;
            }
            into.sort();
        }

        private static byte[] bytes(String s) {
            return s == null ? new byte[0] : s.getBytes(UTF8);
        }

        private static int putBytes(byte[] out, int pos, byte[] value) throws ParamException {
            BigEndianBytes.writeInt(out, pos, value.length);
            System.arraycopy(value, 0, out, pos + 4, value.length);
            return pos + 4 + value.length;
        }

        private static String string(byte[] record, int pos, int len) throws ParamException {
            if (len < 0 || pos + len > record.length) {
                throw new ParamException("arrayPos = " + pos);
            }
            return len == 0 ? null : new String(record, pos, len, UTF8);
        }
    }

}
