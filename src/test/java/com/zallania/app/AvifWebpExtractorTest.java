package com.zallania.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.media3.extractor.DefaultExtractorInput;

import image.format.AvifWebpExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AvifWebpExtractorTest {

    static boolean sniff(int mode, String header) throws Exception {
        byte[] bytes = header.getBytes(StandardCharsets.US_ASCII);
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        return new AvifWebpExtractor(mode).sniff(new DefaultExtractorInput(in::read, 0, bytes.length));
    }

    @Test
    public void sniffAcceptsOnlyTheSignatureOfItsMode() throws Exception {
        String webp = "RIFF\u0010\u0000\u0000\u0000WEBPVP8 ";
        String avif = "\u0000\u0000\u0000\u001cftypavif\u0000\u0000\u0000\u0000";
        assertTrue(sniff(0, webp));
        assertFalse(sniff(0, avif));
        assertFalse(sniff(0, "RIFF\u0010\u0000\u0000\u0000WAVEfmt "));
        assertTrue(sniff(1, avif));
        assertFalse(sniff(1, webp));
        assertFalse(sniff(1, "\u0000\u0000\u0000\u001cftypheic\u0000\u0000\u0000\u0000"));
    }
}
