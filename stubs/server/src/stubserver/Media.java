// A stand-in for the app's server, written for tests and local runs.
// Small media files made in memory: a solid-colour PNG, an MP4 file holding a valid container header
// but no tracks, and a seekable WebM file declaring one VP9 or Opus track but holding no samples.
package stubserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

final class Media {

    private static final int PNG_WIDTH = 48;
    private static final int PNG_HEIGHT = 32;

    private Media() {
    }

    /** A PNG of PNG_WIDTH x PNG_HEIGHT pixels, all of one colour. */
    static byte[] png(Color colour) {
        BufferedImage image = new BufferedImage(PNG_WIDTH, PNG_HEIGHT, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < PNG_HEIGHT; y++) {
            for (int x = 0; x < PNG_WIDTH; x++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /**
     * An ISO base media file: ftyp (majorBrand, then the compatible brands), moov holding only an
     * mvhd of the given length, and a free box carrying note, which says what the file stands for.
     */
    static byte[] mp4(String majorBrand, String[] compatibleBrands, long lengthMs, String note) {
        ByteBuffer ftyp = ByteBuffer.allocate(8 + 4 * compatibleBrands.length);
        ftyp.put(ascii(majorBrand)).putInt(0);
        for (String brand : compatibleBrands) {
            ftyp.put(ascii(brand));
        }
        ByteBuffer mvhd = ByteBuffer.allocate(100);
        mvhd.putInt(0)                     // version 0, no flags
                .putInt(0).putInt(0)       // creation and modification time
                .putInt(1000)              // time scale: milliseconds
                .putInt((int) lengthMs)    // duration
                .putInt(0x00010000)        // rate 1.0
                .putShort((short) 0x0100)  // volume 1.0
                .putShort((short) 0).putLong(0);
        for (int m : new int[] {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
            mvhd.putInt(m);                // unity matrix
        }
        mvhd.put(new byte[24]).putInt(1);  // pre-defined, next track id
        return concat(box("ftyp", ftyp.array()),
                box("moov", box("mvhd", mvhd.array())),
                box("free", note.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * A WebM file: the EBML header (DocType webm) and a Segment holding its Info (titled note), its
     * Tracks (one VP9 video track of the given height, or with height 0 one Opus audio track), its
     * Cues and one empty Cluster. ExoPlayer takes a WebM file without Tracks for malformed, and
     * sends its seek map only when a Cluster starts.
     */
    static byte[] webm(int height, long lengthMs, String note) {
        byte[] header = ebml(0x1A45DFA3, concat(
                ebml(0x4286, uint(1)),    // EBMLVersion
                ebml(0x42F7, uint(1)),    // EBMLReadVersion
                ebml(0x42F2, uint(4)),    // EBMLMaxIDLength
                ebml(0x42F3, uint(8)),    // EBMLMaxSizeLength
                ebml(0x4282, ascii("webm")),
                ebml(0x4287, uint(4)),    // DocTypeVersion
                ebml(0x4285, uint(2))));  // DocTypeReadVersion
        byte[] info = ebml(0x1549A966, concat(
                ebml(0x2AD7B1, uint(1_000_000)),                                      // TimestampScale: 1 ms
                ebml(0x4489, ByteBuffer.allocate(8).putDouble(lengthMs).array()),     // Duration
                ebml(0x7BA9, note.getBytes(StandardCharsets.UTF_8)),                  // Title
                ebml(0x4D80, ascii("stubserver")),                                    // MuxingApp
                ebml(0x5741, ascii("stubserver"))));                                  // WritingApp
        byte[] opusHead = ByteBuffer.allocate(19).order(ByteOrder.LITTLE_ENDIAN)
                .put(ascii("OpusHead")).put((byte) 1).put((byte) 2)  // version, channels
                .putShort((short) 312).putInt(48_000)                  // pre-skip, input sample rate
                .putShort((short) 0).put((byte) 0).array();            // output gain, mapping family
        byte[] audio = concat(
                ebml(0x83, uint(2)),                                   // TrackType: audio
                ebml(0x86, ascii("A_OPUS")),                           // CodecID
                ebml(0x63A2, opusHead),                                // CodecPrivate
                ebml(0xE1, concat(                                     // Audio
                        ebml(0xB5, ByteBuffer.allocate(8).putDouble(48_000).array()),  // SamplingFrequency
                        ebml(0x9F, uint(2)))));                        // Channels
        byte[] video = concat(
                ebml(0x83, uint(1)),                                   // TrackType: video
                ebml(0x86, ascii("V_VP9")),                            // CodecID
                ebml(0xE0, concat(                                     // Video
                        ebml(0xB0, uint(height * 16L / 9)),            // PixelWidth
                        ebml(0xBA, uint(height)))));                   // PixelHeight
        byte[] tracks = ebml(0x1654AE6B, ebml(0xAE, concat(           // Tracks, TrackEntry
                ebml(0xD7, uint(1)),                                   // TrackNumber
                ebml(0x73C5, uint(1)),                                 // TrackUID
                height > 0 ? video : audio)));
        byte[] cluster = ebml(0x1F43B675, ebml(0xE7, uint(0)));        // Cluster with its Timestamp
        // Cues, one point at 0 that names the Cluster by its offset in the Segment, make the file
        // seekable; a seek map without them snaps every seek back to 0.
        byte[] cues = cues(info.length + tracks.length);
        cues = cues(info.length + tracks.length + cues.length);
        return concat(header, ebml(0x18538067, concat(info, tracks, cues, cluster)));
    }

    private static byte[] cues(long clusterPosition) {
        return ebml(0x1C53BB6B, ebml(0xBB, concat(                    // Cues, CuePoint
                ebml(0xB3, uint(0)),                                   // CueTime
                ebml(0xB7, concat(                                     // CueTrackPositions
                        ebml(0xF7, uint(1)),                           // CueTrack
                        ebml(0xF1, uint(clusterPosition)))))));        // CueClusterPosition
    }

    private static byte[] box(String type, byte[] payload) {
        return ByteBuffer.allocate(8 + payload.length).putInt(8 + payload.length).put(ascii(type))
                .put(payload).array();
    }

    /** An EBML element: its id as written, its size as a 1- or 2-byte variable-length number, its data. */
    private static byte[] ebml(int id, byte[] data) {
        byte[] idBytes = trimmed(id);
        byte[] size = data.length < 0x7F ? new byte[] {(byte) (0x80 | data.length)}
                : new byte[] {(byte) (0x40 | data.length >> 8), (byte) data.length};
        if (data.length >= 0x3FFF) {
            throw new IllegalArgumentException("EBML element too large: " + data.length);
        }
        return concat(idBytes, size, data);
    }

    private static byte[] uint(long value) {
        return trimmed(value);
    }

    /** value big-endian without its leading zero bytes (at least one byte). */
    private static byte[] trimmed(long value) {
        byte[] all = ByteBuffer.allocate(8).putLong(value).array();
        int start = 0;
        while (start < 7 && all[start] == 0) {
            start++;
        }
        byte[] result = new byte[8 - start];
        System.arraycopy(all, start, result, 0, result.length);
        return result;
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }
}
