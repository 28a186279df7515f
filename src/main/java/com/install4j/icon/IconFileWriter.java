/*
 * Builds a Windows ICO file from a list of image files. writeIconFile reads and validates each
 * input, wraps it in an IconImage to get an 8-bit indexed image plus masks, and for inputs without
 * a palette adds a second 32-bit entry that shares those masks. writeFile then writes the
 * directory and the image blocks in the same entry order. The directory's size and offset fields
 * are computed by formula, so they must match byte for byte what writeImageData later writes for
 * each entry.
 */
package com.install4j.icon;

import com.common.util.image.IconImage;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class IconFileWriter {
    /**
     * Inputs are handled strictly in list order, and the entries keep that order. An empty list
     * produces an icon whose image count is zero and which holds no images.
     */
    public static void writeIconFile(File iconFile, List<File> inputImageFiles) throws IOException {
        List<ImageEntry> imageEntries = new ArrayList<ImageEntry>();
        IconImage previous=null;
        for (File inputImageFile : inputImageFiles) {
            if (!inputImageFile.exists()) {
                throw new IOException("Image file \"" + inputImageFile + "\" for application icon does not exist.");
            }
            BufferedImage image;
            try {
                image = ImageIO.read(inputImageFile);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException("Image file \"" + inputImageFile + "\" is corrupted and cannot be read.", e);
            }
            if (image == null) {
                throw new IOException("The file \"" + inputImageFile + "\" does not seem to be a valid image file.");
            }
            // width & 7 tests for a multiple of 8: a width of 20 gives 4 and is rejected, while 24
            // gives 0. The 256 limit keeps both sizes within the single unsigned byte each gets in
            // the directory.
            if ((image.getWidth() & 0x7) != 0 || image.getWidth() >= 256 || image.getHeight() >= 256) {
                throw new IOException("Image file \"" + inputImageFile + "\" has invalid dimensions. Width must be multiple of 8 and < 256. Height must be < 256.");
            }
            boolean indexed = image.getColorModel() instanceof IndexColorModel;
            // Palette images are redrawn into an sRGB model with four 8-bit components,
            // premultiplied alpha and bitmask transparency. The final 0 is DataBuffer.TYPE_BYTE.
            if (indexed) {
                ColorModel newColorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), new int[]{8, 8, 8, 8}, true, true, ComponentColorModel.BITMASK, 0);
                ColorConvertOp colorConvertOp = new ColorConvertOp(image.getColorModel().getColorSpace(), newColorModel.getColorSpace(), null);
                BufferedImage destImage = colorConvertOp.createCompatibleDestImage(image, newColorModel);
                colorConvertOp.filter(image, destImage);
                image = destImage;
            }

            // Each composite receives the one built for the preceding file, and the first receives
            // null.
            IconImage composite=new IconImage(image, previous);
            previous=composite;
            // Every input gets an 8-bit entry. Only inputs without a palette also get a 32-bit
            // entry, read again from disk and paired with the same mask arrays, so N inputs give
            // between N and 2N entries.
            imageEntries.add(new ImageEntry(composite.getIndexedImage(), composite.getMasks(), true));
            if (!indexed) {
                imageEntries.add(new ImageEntry(ImageIO.read(inputImageFile), composite.getMasks(), false));
            }
        }

        writeFile(imageEntries, iconFile);
    }

    /**
     * The directory comes first because its offsets assume the image data follows it directly, in
     * the same entry order. The stream is closed in finally even when writing fails.
     */
    private static void writeFile(List<ImageEntry> imageEntries, File iconFile) throws IOException {
        FileOutputStream os = new FileOutputStream(iconFile);
        LittleEndianOutputStream dos = new LittleEndianOutputStream(new BufferedOutputStream(os));
        try {
            writeDirectory(imageEntries, dos);

            writeImageData(imageEntries, dos);
        } finally {
            dos.close();
        }
    }

    /**
     * Writes the 6-byte header and one 16-byte entry per image, so the first image starts at 6 +
     * 16 × count; with two entries that is 38.
     */
    private static void writeDirectory(List<ImageEntry> imageEntries, LittleEndianOutputStream dos) throws IOException {
        dos.writeUShort(0); // Reserved
        dos.writeUShort(1); // image type == ico
        dos.writeUShort(imageEntries.size());

        int offset = 6 + (imageEntries.size() * 16);

        for (ImageEntry imageEntry : imageEntries) {
            BufferedImage image = imageEntry.getImage();
            // Width and height are written as single bytes, which the check in writeIconFile keeps
            // below 256.
            dos.writeUByte(image.getWidth());
            dos.writeUByte(image.getHeight());
            // This is the palette colour count byte, left at 0.
            dos.writeUByte(0);
            dos.writeUByte(0); // Reserved
            dos.writeUShort(1); // planes
            int size;
            if (imageEntry.isIndexed()) {
                dos.writeUShort(8); // bit count
                // 1064 is the 40-byte info header plus a 256 × 4-byte palette. For a 16×16 indexed
                // entry, mask rows take 4 bytes and pixel rows 16, giving 1064 + 20 × 16 = 1384.
                size = 1064 + (maskRowBytes(image) + paddedRowBytes(image)) * image.getHeight();
            } else {
                dos.writeUShort(32); // bit count
                // For a 16×16 entry: 40 + 16 × 16 × 4 + 4 × 16 = 1128.
                size = 40 + image.getHeight() * image.getWidth() * 4 + maskRowBytes(image) * image.getHeight();
            }
            dos.writeUInt(size); // byte size of image data
            dos.writeUInt(offset);

            // 0-based offset to start of image data
            offset += size;
        }
    }

    /**
     * For each entry, writes the info header, then either the palette and index bytes or the
     * 32-bit pixels, then the AND mask. The total must equal the directory's size for that entry,
     * or every later offset is wrong.
     */
    private static void writeImageData(List<ImageEntry> imageEntries, LittleEndianOutputStream dos) throws IOException {
        // This buffer is reused by every getDataElements call, which fills and returns a supplied
        // array of the raster's transfer type instead of allocating one per pixel.
        byte[] inPixelBuffer = new byte[1]; // Just 1 pixel at a time
        for (ImageEntry imageEntry : imageEntries) {
            BufferedImage image = imageEntry.getImage();
            byte[][] masks = imageEntry.getMasks();
            Raster raster = image.getRaster();
            dos.writeUInt(40L); // BITMAPINFOHEADER size
            dos.writeUInt(image.getWidth());
            dos.writeUInt(2 * image.getHeight()); // The height is actually doubled, not good design!
            dos.writeUShort(1); // number of planes
            int size;
            if (imageEntry.isIndexed()) {
                dos.writeUShort(8); // bits per pixel
                // Unlike the directory size, this counts only pixel and mask bytes and leaves out
                // the 40-byte header and the palette.
                size = (maskRowBytes(image) + paddedRowBytes(image)) * image.getHeight();
            } else {
                dos.writeUShort(32); // bits per pixel
                size = image.getHeight() * image.getWidth() * 4 + maskRowBytes(image) * image.getHeight();
            }
            dos.writeUInt(0L); // no compression
            dos.writeUInt(size); // image size
            dos.writeUInt(0L); // unused X pixels per meter
            dos.writeUInt(0L); // unused Y pixels per meter
            dos.writeUInt(0L); // unused, but write anyway
            dos.writeUInt(0L); // unused, but write anyway

            if (imageEntry.isIndexed()) {
                // Indexed entries come from IconImage.getIndexedImage. Its colour model must be an
                // IndexColorModel with at least 256 entries for this cast and the palette loop to
                // succeed.
                IndexColorModel colorModel = (IndexColorModel) image.getColorModel();
                // color palette
                for (int ii = 0; ii < 256; ii++) {
                    dos.writeUByte(colorModel.getBlue(ii));
                    dos.writeUByte(colorModel.getGreen(ii));
                    dos.writeUByte(colorModel.getRed(ii));
                    dos.writeUByte(0); // reserved
                }

                // Aligned to DWORD!!
                for (int yy = image.getHeight() - 1; yy >= 0; yy--) {
                    // Rows are written from the bottom row up, and each pixel is one palette index
                    // byte.
                    for (int xx = 0; xx < image.getWidth(); xx++) {
                        byte[] pixel = (byte[]) raster.getDataElements(xx, yy, inPixelBuffer);
                        dos.writeUByte(pixel[0]);
                    }
                    // Pad to DWORD
                    for (int zz = 0; zz < paddedRowBytes(image) - image.getWidth(); zz++) {
                        // paddedRowBytes rounds the width up to a multiple of 4. Since accepted
                        // widths are multiples of 8, this loop writes no bytes.
                        dos.writeUByte(0);
                    }
                }
            } else {
                // 32-bit pixels also go bottom row first. getRGB returns a packed ARGB int in the
                // default sRGB model, written as one 4-byte value per pixel.
                for (int yy = image.getHeight() - 1; yy >= 0; yy--) {
                    for (int xx = 0; xx < image.getWidth(); xx++) {
                        dos.writeUInt(image.getRGB(xx, yy));
                    }
                }
            }

            // An AND mask that specifies which pixels in the image are transparent.
            for (int yy = image.getHeight() - 1; yy >= 0; yy--) {
                // Each stored mask row is written whole. The size fields assume masks has one row
                // per image row and that each row holds maskRowBytes bytes.
                for (int zz = 0; zz < masks[yy].length; zz++) {
                    dos.writeUByte(masks[yy][zz]);
                }
            }
        }
    }

    /**
     * Uses one mask bit per pixel, rounded up to whole bytes and then to a multiple of 4. Width 16
     * gives 2 bytes, padded to 4; width 40 gives 5, padded to 8.
     */
    private static int maskRowBytes(BufferedImage image) {
        int wB = ((image.getWidth() + 7) >> 3) + 3;
        return wB & ~3;
    }

    private static int paddedRowBytes(BufferedImage image) {
        // remainder is always 1, so the division leaves the width unchanged. The result is one
        // byte per pixel, rounded up to a multiple of 4: 20 stays 20 and 22 becomes 24.
        int remainder = 1 % 4;
        int wB = (image.getWidth() + remainder - 1) / remainder + 3;
        return wB & ~3;
    }


    /**
     * args[0] is the output icon path, and every further argument is an input image, in entry
     * order. With only the output path, an icon with no images is written.
     */
    public static void main(String[] args) throws IOException {
        File iconFile=new File(args[0]);
        List<File> inputImageFiles=new ArrayList<File>();
        for (int i=1; i < args.length; i++) {
            inputImageFiles.add(new File(args[i]));
        }
        writeIconFile(iconFile, inputImageFiles);
    }

    /**
     * Pairs one image with its mask rows and the flag that selects the 8-bit or 32-bit layout in
     * both writing passes. The masks array is kept by reference.
     */
    private static class ImageEntry {
        private BufferedImage image;
        private byte[][] masks;
        private boolean indexed;

        public ImageEntry(BufferedImage image, byte[][] masks, boolean indexed) {
            this.image = image;
            this.masks = masks;
            this.indexed = indexed;
        }

        public BufferedImage getImage() { return image; }

        public byte[][] getMasks() {
            return masks;
        }

        public boolean isIndexed() { return indexed; }
    }
}
