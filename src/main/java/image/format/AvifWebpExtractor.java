/*
 * Exposes an image file to Media3 as one sample. The constructor picks the MIME type from mode: 1
 * gives AVIF and any other value gives WebP. seek, init and read pass straight to the wrapped
 * SingleSampleExtractor. sniff does its own signature check by peeking bytes into the shared
 * four-byte buffer without consuming input. A caller sniffs first, then calls init, read and seek
 * on the same instance.
 */
package image.format;

import androidx.media3.common.C;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

import java.io.IOException;

public final class AvifWebpExtractor implements Extractor {
    /**
     * Fixed at construction; the constructor and sniff both branch on it to choose between the two
     * image formats.
     */
    public final int mode;
    /**
     * Scratch space reused by every sniff step; each peek overwrites these four bytes.
     */
    public final ParsableByteArray buffer = new ParsableByteArray(4);
    /**
     * Does the actual parsing once sniff has accepted the input, emitting the whole file as a
     * single sample with the chosen MIME type.
     */
    public final SingleSampleExtractor delegate;

    public AvifWebpExtractor(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.delegate = new SingleSampleExtractor(C.INDEX_UNSET, C.LENGTH_UNSET, MimeTypes.IMAGE_AVIF);
                return;
            default:
                this.delegate = new SingleSampleExtractor(C.INDEX_UNSET, C.LENGTH_UNSET, MimeTypes.IMAGE_WEBP);
                return;
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        switch (this.mode) {
            case 0:
                this.delegate.seek(position, timeUs);
                return;
            default:
                this.delegate.seek(position, timeUs);
                return;
        }
    }

    @Override
    public final void init(ExtractorOutput extractorOutput) {
        switch (this.mode) {
            case 0:
                this.delegate.init(extractorOutput);
                return;
            default:
                this.delegate.init(extractorOutput);
                return;
        }
    }

    private final void flushBuffer() {
    }

    @Override
    public final int read(ExtractorInput extractorInput, PositionHolder positionHolder) throws IOException {
        switch (this.mode) {
            case 0:
                return this.delegate.read(extractorInput, positionHolder);
            default:
                return this.delegate.read(extractorInput, positionHolder);
        }
    }

    private final void flushPending() {
    }

    @Override
    public final void release() {
        switch (this.mode) {
            case 0:
            default:
        }
    }

    // Checks the file signature: "RIFF" ... "WEBP" for mode 0, "ftyp" "avif" otherwise.
    @Override
    public final boolean sniff(ExtractorInput extractorInput) throws IOException {
        switch (this.mode) {
            case 0:
                ParsableByteArray buffer = this.buffer;
                // reset(4) sets the limit to four and the read position to zero, so
                // readUnsignedInt decodes the freshly peeked bytes and not leftovers.
                buffer.reset(4);
                boolean webp = false;
                ((DefaultExtractorInput) extractorInput).peekFully(buffer.getData(), 0, 4, false);
                // readUnsignedInt reads the four bytes big-endian; the second word is only
                // examined when this first one matches.
                if (buffer.readUnsignedInt() == 1380533830) {
                    ((DefaultExtractorInput) extractorInput).advancePeekPosition(4, false);
                    buffer.reset(4);
                    ((DefaultExtractorInput) extractorInput).peekFully(buffer.getData(), 0, 4, false);
                    if (buffer.readUnsignedInt() == 1464156752) {
                        webp = true;
                    }
                }
                return webp;
            default:
                DefaultExtractorInput defaultExtractorInput = (DefaultExtractorInput) extractorInput;
                boolean avif = false;
                // Skips bytes 0 to 3 so the two words compared below sit at offsets 4 and 8.
                defaultExtractorInput.advancePeekPosition(4, false);
                ParsableByteArray buffer2 = this.buffer;
                buffer2.reset(4);
                defaultExtractorInput.peekFully(buffer2.getData(), 0, 4, false);
                // Only a match at offset 4 leads to peeking the word at offset 8; any mismatch
                // returns false.
                if (buffer2.readUnsignedInt() == 1718909296) {
                    buffer2.reset(4);
                    defaultExtractorInput.peekFully(buffer2.getData(), 0, 4, false);
                    if (buffer2.readUnsignedInt() == 1635150182) {
                        avif = true;
                    }
                }
                return avif;
        }
    }
}
