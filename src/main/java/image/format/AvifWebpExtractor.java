package image.format;

import R0.u_2;

import u1.B_2;
import u1.l_2;
import u1.o_2;
import u1.p_2;
import u1.q_2;

/**
 * Sniffs a WebP or AVIF signature itself and passes every other call to one delegate built with
 * the matching MIME type. The mode is fixed at construction.
 */
public final class AvifWebpExtractor implements o_2 {
    public final int mode;
    public final u_2 buffer = new u_2(4);
    public final B_2 delegate;

    /**
     * Mode 1 builds an "image/avif" delegate. Any other value builds "image/webp".
     */
    public AvifWebpExtractor(int i) {
        this.mode = i;
        switch (i) {
            case 1:
                this.delegate = new B_2(-1, -1, "image/avif");
                return;
            default:
                this.delegate = new B_2(-1, -1, "image/webp");
                return;
        }
    }

    @Override
    public final void a(long j, long j2) {
        // Both branches forward to the same delegate, so seeking does not depend on the mode.
        switch (this.mode) {
            case 0:
                this.delegate.a(j, j2);
                return;
            default:
                this.delegate.a(j, j2);
                return;
        }
    }

    @Override
    public final void c(q_2 extractorOutput) {
        switch (this.mode) {
            case 0:
                this.delegate.c(extractorOutput);
                return;
            default:
                this.delegate.c(extractorOutput);
                return;
        }
    }

    private final void flushBuffer() {
    }

    @Override
    public final int d(p_2 extractorInput, O0.o_2 positionHolder) {
        switch (this.mode) {
            case 0:
                return this.delegate.d(extractorInput, positionHolder);
            default:
                return this.delegate.d(extractorInput, positionHolder);
        }
    }

    private final void flushPending() {
    }

    @Override
    public final void release() {
        // Nothing is released here, whatever the mode.
        switch (this.mode) {
            case 0:
            default:
        }
    }

    // Checks the file signature: "RIFF" ... "WEBP" for mode 0, "ftyp" "avif" otherwise.
    @Override
    public final boolean e(p_2 extractorInput) {
        // Mode 0 runs the WebP check. Every other mode runs the AVIF check.
        switch (this.mode) {
            case 0:
                u_2 buffer = this.buffer;
                buffer.J(4);
                boolean z = false;
                ((l_2) extractorInput).m(buffer.a, 0, 4, false);
                // The four bytes between the two compared words are skipped unchecked, so any
                // value there is accepted.
                if (buffer.B() == 1380533830) {
                    ((l_2) extractorInput).a(4, false);
                    buffer.J(4);
                    ((l_2) extractorInput).m(buffer.a, 0, 4, false);
                    if (buffer.B() == 1464156752) {
                        z = true;
                    }
                }
                return z;
            default:
                l_2 defaultExtractorInput = (l_2) extractorInput;
                boolean z2 = false;
                // Here the first four bytes are skipped unchecked, and the two compared words
                // follow back to back.
                defaultExtractorInput.a(4, false);
                u_2 buffer2 = this.buffer;
                buffer2.J(4);
                defaultExtractorInput.m(buffer2.a, 0, 4, false);
                if (buffer2.B() == 1718909296) {
                    buffer2.J(4);
                    defaultExtractorInput.m(buffer2.a, 0, 4, false);
                    if (buffer2.B() == 1635150182) {
                        z2 = true;
                    }
                }
                return z2;
        }
    }
}
