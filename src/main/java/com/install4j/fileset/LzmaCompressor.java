/*
 * Compresses one file with the LZMA encoder into the standalone layout: the coder properties, then
 * the uncompressed size as 8 bytes, then the compressed data. The compression level selects only
 * the encoder algorithm; every other setting is fixed. When a progress range is given, encoder
 * callbacks report progress and check for cancellation. Cancellation is turned into
 * InterruptedException.
 */
package com.install4j.fileset;

import SevenZip.Compression.LZMA.Encoder;
import SevenZip.ICodeProgress;

import com.app.PreferenceStore;
import com.common.util.system.ProgressRange;
import com.install4j.archive.EntryWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LzmaCompressor {
    public static void compressFile(final File inputFile, File outputFile, ProgressRange progressRange, final PreferenceStore preferences, final EntryWriter.CancelCheck cancelCheck, int compressionLevel) throws IOException, InterruptedException {
        final long length = inputFile.length();
        FileInputStream in = new FileInputStream(inputFile);
        OutputStream outputStream = new FileOutputStream(outputFile);
        Encoder encoder = new Encoder();
        configureEncoder(encoder, compressionLevel);
        encoder.WriteCoderProperties(outputStream);
        long fileSize = inputFile.length();
        // Writes the size low byte first, 8 bytes in all; for example, 300 gives 2C 01 00 00 00 00
        // 00 00.
        for (int i = 0; i < 8; i++)
            outputStream.write((int)(fileSize >> (8 * i)) & 0xff);

        ICodeProgress progress = null;
        if (progressRange != null) {
            // Progress is the fraction of input read, mapped into the caller's range and stored as
            // a float preference.
            progress = new ICodeProgress() {
                public void SetProgress(long inSize, long outSize) {
                    if (cancelCheck.isCancelled()) {
                        // A runtime exception is thrown because the callback cannot throw a
                        // checked one; it ends Code and is converted below.
                        throw new CancelledException();
                    }
                    preferences.putFloat(null, progressRange.scale((float) inSize / length));
                }
            };
        }
        try {
            // The -1 sizes let the encoder read until the end of the input stream.
            encoder.Code(in, outputStream, -1, -1, progress);
        } catch (CancelledException e) {
            throw new InterruptedException();
        } finally {
            // Both streams are closed on success, on cancellation and on any other failure from
            // Code.
            in.close();
            outputStream.close();
        }
    }

    private static void configureEncoder(Encoder encoder, int compressionLevel) {
        int algorithm;
        int dictionarySize;
        int posStateBits = 2;
        int litContextBits = 3;
        int litPosBits = 0;
        // Levels up to 6 select algorithm 0, 7 and 8 select 1, and 9 or higher selects 2.
        if (compressionLevel <= 6) {
            algorithm = 0;
        } else if (compressionLevel <= 8) {
            algorithm = 1;
        } else {
            algorithm = 2;
        }

        // The dictionary is fixed at 8 MiB (1 << 23) for every level.
        dictionarySize = 1 << 23;
        int numFastBytes = 0x80;
        encoder.SetAlgorithm(algorithm);
        encoder.SetDictionarySize(dictionarySize);
        encoder.SetNumFastBytes(numFastBytes);
        encoder.SetMatchFinder(1);
        // The usual LZMA literal and position settings, lc=3 lp=0 pb=2; the end marker is off
        // because the size is already stored in the header.
        encoder.SetLcLpPb(litContextBits, litPosBits, posStateBits);
        encoder.SetEndMarkerMode(false);
    }

    private static class CancelledException extends RuntimeException {
    }
}
