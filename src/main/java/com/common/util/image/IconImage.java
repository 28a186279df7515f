package com.common.util.image;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An image prepared for a Windows icon: an 8-bit indexed copy and the AND mask that marks its
 * transparent pixels. An image made after another one reuses that one's palette when the palette
 * holds all of its colors, so the sizes of one icon share their colors.
 */
public class IconImage {
    private static final int PALETTE_SIZE = 256;
    private static final int ALPHA_THRESHOLD = 128;

    private int[] palette;
    private BufferedImage indexedImage;
    private byte[][] masks;

    public IconImage(BufferedImage image, IconImage previous) {
        int width = image.getWidth();
        int height = image.getHeight();
        palette = choosePalette(image, previous);
        byte[] r = new byte[PALETTE_SIZE];
        byte[] g = new byte[PALETTE_SIZE];
        byte[] b = new byte[PALETTE_SIZE];
        for (int i = 0; i < PALETTE_SIZE; i++) {
            r[i] = (byte) (palette[i] >> 16);
            g[i] = (byte) (palette[i] >> 8);
            b[i] = (byte) palette[i];
        }
        IndexColorModel colorModel = new IndexColorModel(8, PALETTE_SIZE, r, g, b);
        indexedImage = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED, colorModel);
        WritableRaster raster = indexedImage.getRaster();

        int maskRowBytes = (((width + 7) >> 3) + 3) & ~3;
        masks = new byte[height][maskRowBytes];
        Map<Integer, Integer> indexCache = new LinkedHashMap<Integer, Integer>();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = image.getRGB(x, y);
                int index;
                if ((argb >>> 24) < ALPHA_THRESHOLD) {
                    masks[y][x >> 3] |= (byte) (0x80 >> (x & 7));
                    index = 0;
                } else {
                    int rgb = argb & 0xffffff;
                    Integer cached = indexCache.get(rgb);
                    if (cached == null) {
                        cached = nearestIndex(rgb);
                        indexCache.put(rgb, cached);
                    }
                    index = cached;
                }
                raster.setSample(x, y, 0, index);
            }
        }
    }

    public BufferedImage getIndexedImage() {
        return indexedImage;
    }

    /**
     * One row of mask bits per image row, rows padded to four bytes. A set bit is a transparent
     * pixel.
     */
    public byte[][] getMasks() {
        return masks;
    }

    /**
     * Index 0 is black and stands for transparent pixels. The other 255 entries hold the image's
     * colors if it has no more, otherwise an even spread of colors.
     */
    private static int[] choosePalette(BufferedImage image, IconImage previous) {
        Map<Integer, Boolean> colors = new LinkedHashMap<Integer, Boolean>();
        for (int y = 0; y < image.getHeight() && colors.size() < PALETTE_SIZE; y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                if ((argb >>> 24) >= ALPHA_THRESHOLD) {
                    colors.put(argb & 0xffffff, Boolean.TRUE);
                }
            }
        }
        if (previous != null && containsAll(previous.palette, colors)) {
            return previous.palette;
        }
        int[] palette = new int[PALETTE_SIZE];
        if (colors.size() < PALETTE_SIZE) {
            int i = 1;
            for (Integer color : colors.keySet()) {
                palette[i++] = color;
            }
        } else {
            // 6 red, 7 green and 6 blue levels, then grays
            int i = 1;
            for (int red = 0; red < 6; red++) {
                for (int green = 0; green < 7; green++) {
                    for (int blue = 0; blue < 6; blue++) {
                        palette[i++] = (red * 255 / 5) << 16 | (green * 255 / 6) << 8 | (blue * 255 / 5);
                    }
                }
            }
            for (int gray = 1; i < PALETTE_SIZE; gray++) {
                int level = gray * 255 / (PALETTE_SIZE - 252 + 1);
                palette[i++] = level << 16 | level << 8 | level;
            }
        }
        return palette;
    }

    private static boolean containsAll(int[] palette, Map<Integer, Boolean> colors) {
        if (colors.size() >= PALETTE_SIZE) {
            return false;
        }
        Map<Integer, Boolean> available = new LinkedHashMap<Integer, Boolean>();
        for (int i = 1; i < palette.length; i++) {
            available.put(palette[i], Boolean.TRUE);
        }
        return available.keySet().containsAll(colors.keySet());
    }

    private int nearestIndex(int rgb) {
        int red = (rgb >> 16) & 0xff;
        int green = (rgb >> 8) & 0xff;
        int blue = rgb & 0xff;
        int best = 1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 1; i < PALETTE_SIZE; i++) {
            int dr = red - ((palette[i] >> 16) & 0xff);
            int dg = green - ((palette[i] >> 8) & 0xff);
            int db = blue - (palette[i] & 0xff);
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
                if (distance == 0) {
                    break;
                }
            }
        }
        return best;
    }
}
