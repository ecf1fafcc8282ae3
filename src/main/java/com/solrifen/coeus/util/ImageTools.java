/*
 * Reads images from disk, choosing a decoder by sniffing the file header, and writes resized,
 * cropped or captcha images. readImage is the shared entry point that zoomImage, cutImage and
 * getImageWH all read through. zoomImage and cutImage compute a source region and a canvas, then
 * draw onto a white or translucent canvas depending on the output extension, then encode the
 * result to the destination file. getImageNewWHXY maps a selection made on a scaled canvas back to
 * source pixels.
 */
package com.solrifen.coeus.util;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.JPEGDecodeParam;
import com.sun.media.jai.codec.JPEGEncodeParam;
import com.sun.media.jai.codec.PNGDecodeParam;
import com.sun.media.jai.codec.PNGEncodeParam;
import com.solrifen.coeus.core.exception.CoeusCoreException;
import com.solrifen.coeus.debug.Logger;
import com.solrifen.coeus.debug.LoggerFactory;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * 图片处理工具类
 *
 */
public class ImageTools {

    private static final Logger LOGGER = LoggerFactory.getLogger(ImageTools.class);

    /**
     * INVAILD means the file could not be opened or read, or the header was too short. UNKNOWN
     * means no signature matched, and readImage still lets ImageIO try such a file.
     */
    public enum ImageFormat {
        INVAILD, JPEG, PNG, GIF, BMP, TIFF, UNKNOWN
    };

    public static final int SNAPSHOT_TYPE_DEFAULT = 0;// 默认按比例缩放，原图较大时左对齐

    public static final int SNAPSHOT_TYPE_STRETCH = 1;// 拉伸

    public static final int SNAPSHOT_TYPE_FILL = 2;// PS的填充

    public static final int SNAPSHOT_TYPE_FIT = 3;// 按比例适应，居中显示

    /**
     * Has no branch of its own in zoomImage, so it is handled like 0, and like any other unmatched
     * value, by the final else branch.
     */
    public static final int SNAPSHOT_ALIGN_LEFT = 4;// 左对齐,与默认方式处理相同

    public static final int SNAPSHOT_TYPE_SCALE_FIT = 5;// 按比例缩放
    
    public static final int SNAPSHOT_TYPE_WIDTH_FIXED = 6;// 宽度自适应

    /**
     * 通过文件头判断图片格式
     * 
     * @param filePath
     * @return 识别出的图片格式，文件无法读取时返回 INVAILD
     */
    private static ImageFormat getImageFormat(String filePath) {
        // Any exception, such as a missing file, is swallowed and leaves the result INVAILD. The
        // stream is closed in finally either way.
        FileInputStream fis = null;
        ImageFormat imageFormat = ImageFormat.INVAILD;
        try {
            fis = new FileInputStream(filePath);

            byte[] header = new byte[10];
            fis.read(header);
            imageFormat = getImageFormat(header);
        } catch (Exception e) {
        } finally {
            FileUtils.closeStream(fis);
        }
        return imageFormat;
    }

    private static ImageFormat getImageFormat(byte[] header) {
        if (header == null) {
            return ImageFormat.INVAILD;
        }

        if (header.length < 4) {
            return ImageFormat.INVAILD;
        }

        // Java bytes are signed, so signature bytes above 127 are written as negative literals.
        // JPEG, BMP and GIF are told apart by three bytes, and PNG and TIFF by four.
        if (header[0] == -1 && header[1] == -40 && header[2] == -1) {
            return ImageFormat.JPEG;
        }

        if (header[0] == 66 && header[1] == 77 && header[2] == 54) {
            return ImageFormat.BMP;
        }

        if (header[0] == 71 && header[1] == 73 && header[2] == 70) {
            return ImageFormat.GIF;
        }

        if (header[0] == -119 && header[1] == 80 && header[2] == 78 && header[3] == 71) {
            return ImageFormat.PNG;
        }

        if (header[0] == 73 && header[1] == 73 && header[2] == '*' && header[3] == 0) {
            return ImageFormat.TIFF;
        }

        return ImageFormat.UNKNOWN;
    }

    public static BufferedImage readImage(String imageFilePath) {
        // Only INVAILD stops here with null; UNKNOWN goes on to ImageIO.
        ImageFormat imageFormat = getImageFormat(imageFilePath);
        if (imageFormat == ImageFormat.INVAILD) {
            return null;
        }

        return readImage(imageFormat, imageFilePath);
    }

    public static BufferedImage readImage(ImageFormat imageFormat, String imageFilePath) {
        BufferedImage image = null;
        File file = new File(imageFilePath);
        ImageDecoder decoder = null;
        FileInputStream inputStream = null;
        try {
            // JPEG and PNG are decoded through the JAI codec, and the RenderedImage is copied into
            // a BufferedImage while the stream is still open. Every other format goes to
            // ImageIO.read, which returns null when no reader accepts the file.
            if (imageFormat == ImageFormat.JPEG) {
                inputStream = new FileInputStream(file);
                JPEGDecodeParam decodeParam = new JPEGDecodeParam();
                decoder = ImageCodec.createImageDecoder("jpeg", inputStream, decodeParam);
                image = getBufferedImage(decoder.decodeAsRenderedImage());
            } else if (imageFormat == ImageFormat.PNG) {
                inputStream = new FileInputStream(file);
                PNGDecodeParam decodeParam = new PNGDecodeParam();
                decoder = ImageCodec.createImageDecoder("png", inputStream, decodeParam);
                image = getBufferedImage(decoder.decodeAsRenderedImage());
            } else {
                image = ImageIO.read(file);
            }
        } catch (Exception e) {
            // Decode failures are logged and give null instead of propagating, so callers must
            // treat null as unreadable.
            LOGGER.error(e.getMessage(), e);
        } finally {
            FileUtils.closeStream(inputStream);
        }
        return image;
    }

    /**
     * 按默认质量 0.8 缩放图片
     * 
     * @param zoomType
     * @param imageFilePath
     * @param saveFilePath
     * @param targetThumbWidth
     * @param targetThumbHeight
     * @return
     * @throws IOException
     */
    public static boolean zoomImage(int zoomType, String imageFilePath, String saveFilePath, int targetThumbWidth, int targetThumbHeight) throws IOException {

        return zoomImage(zoomType, imageFilePath, saveFilePath, targetThumbWidth, targetThumbHeight, 0.8f);
    }

    /**
     * 裁剪图片
     * 
     * @param zoomType
     * @param imageFilePath
     * @param saveFilePath
     * @param targetThumbWidth
     * @param targetThumbHeight
     * @param quality
     * @return
     */
    public static boolean zoomImage(int zoomType, String imageFilePath, String saveFilePath, int targetThumbWidth, int targetThumbHeight, Float quality) throws IOException {
        /**
         * * zoomType = 1 时,拉伸图片 * zoomType = 2 时,原始图片居中裁剪图片 * zoomType = 3 时,如果背景大于原图,
         * 按字面意思比例缩放显示在内部; 否则,按原图比例缩放
         **/
        int targetWidth = targetThumbWidth;
        // targetWidth and targetHeight are the canvas size, and some modes reassign them.
        // targetThumbWidth and targetThumbHeight keep the requested box that is used for centring
        // offsets.
        int targetHeight = targetThumbHeight;

        BufferedImage image = readImage(imageFilePath);
        if (image == null) {
            return false;
        }
        // The lowercased text after the last dot picks the encoder: "png" writes a PNG with alpha,
        // and anything else is written as JPEG. A path with no dot yields the whole name, which
        // also means JPEG.
        String exName = saveFilePath.substring(saveFilePath.lastIndexOf(".") + 1).toLowerCase();

        int thumbLeft = 0, thumbTop = 0;// 原图截取区域的左上角
        int thumbWidth = 0, thumbHeight = 0;// 原图截取区域的宽高
        int drawLeft = 0, drawTop = 0;// 在目标图片上绘制的位置
        int scaledWidth = 0, scaledHeight = 0; // (scale后的背景内图片宽,高)
        int width = image.getWidth();
        int height = image.getHeight();

        // A zero in either requested dimension replaces both with the source size, so 800x600 with
        // 0x200 requested stays 800x600. A zero height therefore also makes the width-fixed mode
        // keep the original size.
        if (targetThumbWidth * targetThumbHeight == 0) {
            targetThumbWidth = width;
            targetWidth = width;
            targetThumbHeight = height;
            targetHeight = height;
        }
        // Scale factors from source to canvas; 800x600 into 200x200 gives rateWidth 0.25 and
        // rateHeight about 0.333.
        double rateWidth = (double) targetWidth / width;
        double rateHeight = (double) targetHeight / height;
        double rate = 0;
        if (zoomType == SNAPSHOT_TYPE_STRETCH) {
            thumbWidth = width;
            thumbHeight = height;
            thumbLeft = 0;
            thumbTop = 0;
            drawLeft = 0;
            drawTop = 0;

            scaledWidth = targetWidth;
            scaledHeight = targetHeight;
        } else if (zoomType == SNAPSHOT_TYPE_FILL) {
            // Crops the source to the canvas aspect ratio before scaling. For 800x600 into
            // 200x100, width 800 is kept, height is cropped to 100*800/200 = 400, and the crop
            // starts at top (600-400)/2 = 100. For 800x600 into 200x200 the else branch runs:
            // width 200*600/200 = 600, starting at left 100.
            if (rateHeight < rateWidth) {// 以宽度为准缩放，截取居中高度
                thumbWidth = width;// 无裁剪
                thumbHeight = (targetHeight * width / targetWidth);
                thumbTop = (height - thumbHeight) / 2;
            } else {
                thumbWidth = (targetWidth * height / targetHeight);
                thumbHeight = height;// 无裁剪
                thumbLeft = (width - thumbWidth) / 2;
            }
            // Integer division can round a crop side to zero for extreme aspect ratios, so the
            // method returns false rather than take an empty sub-image.
            if (thumbWidth == 0 || thumbHeight == 0) {
                return false;
            }
            scaledWidth = targetWidth;
            scaledHeight = targetHeight;
        } else if (zoomType == SNAPSHOT_TYPE_FIT) {
            // A source that fits is drawn at its own size and centred; 100x50 on 200x200 lands at
            // 50,75.
            if (width <= targetWidth && height <= targetHeight) {// 如果背景大于原图,
                                                                 // 按字面意思比例缩放显示在内部
                thumbWidth = width;
                thumbHeight = height;

                scaledWidth = width;
                scaledHeight = height;

                drawLeft = (targetThumbWidth - scaledWidth) / 2;
                drawTop = (targetThumbHeight - scaledHeight) / 2;

                targetWidth = targetThumbWidth;
                targetHeight = targetThumbHeight;
            } else {
                // The smaller rate keeps the whole image inside the canvas. 800x600 into 200x200
                // uses 0.25, which gives 200x150 drawn at 0,25, and ceil rounds fractional sizes
                // up.
                if (rateHeight < rateWidth) {
                    rate = rateHeight;
                } else {
                    rate = rateWidth;
                }

                thumbWidth = width;
                thumbHeight = height;

                scaledWidth = (int) Math.ceil(width * rate);
                scaledHeight = (int) Math.ceil(height * rate);

                drawLeft = (targetThumbWidth - scaledWidth) / 2;
                drawTop = (targetThumbHeight - scaledHeight) / 2;

                targetWidth = targetThumbWidth;
                targetHeight = targetThumbHeight;

            }
        } else if (zoomType == SNAPSHOT_TYPE_SCALE_FIT) {
            // Unlike the fit mode, this mode always scales, so a small source is enlarged. 100x50
            // into 200x200 uses rate 2 and gives 200x100 at 0,50.
            if (rateHeight < rateWidth) {
                rate = rateHeight;
            } else {
                rate = rateWidth;
            }

            thumbWidth = width;
            thumbHeight = height;

            scaledWidth = (int) Math.ceil(width * rate);
            scaledHeight = (int) Math.ceil(height * rate);

            drawLeft = (targetThumbWidth - scaledWidth) / 2;
            drawTop = (targetThumbHeight - scaledHeight) / 2;

            targetWidth = targetThumbWidth;
            targetHeight = targetThumbHeight;
        } else if (zoomType == SNAPSHOT_TYPE_WIDTH_FIXED) {
            // Only the width is bounded. 800x600 with width 200 scales by 0.25 and the canvas
            // becomes 200x150, whatever height was requested. A source no wider than the target is
            // copied at its own size.
            if(targetThumbWidth < width) {
                rate = rateWidth;
                
                scaledWidth = (int) Math.ceil(width * rate);
                scaledHeight = (int) Math.ceil(height * rate);
                
                thumbWidth = targetThumbWidth;
                thumbHeight = height;
                
                targetWidth = targetThumbWidth;
                targetHeight = scaledHeight;
            }else {
                thumbWidth = width;
                thumbHeight = height;

                scaledWidth = width;
                scaledHeight = height;
                
                targetWidth = width;
                targetHeight = height;
            }
            
        } else {
            // A source that fits is centred, as in the fit mode. A larger source is scaled by the
            // smaller rate, placed against the left edge and centred only vertically. 800x400 into
            // 300x100 uses rate 0.25, giving 200x100 at 0,0, which leaves 100 columns on the
            // right.
            if (width <= targetWidth && height <= targetHeight) {// 如果背景大于原图,
                                                                 // 按字面意思比例缩放显示在内部
                thumbWidth = width;
                thumbHeight = height;

                scaledWidth = width;
                scaledHeight = height;

                drawLeft = (targetThumbWidth - scaledWidth) / 2;
                drawTop = (targetThumbHeight - scaledHeight) / 2;

                targetWidth = targetThumbWidth;
                targetHeight = targetThumbHeight;
            } else {
                if (rateHeight < rateWidth) {
                    rate = rateHeight;
                } else {
                    rate = rateWidth;
                }

                thumbWidth = width;
                thumbHeight = height;

                scaledWidth = (int) Math.ceil(width * rate);
                scaledHeight = (int) Math.ceil(height * rate);

                drawLeft = 0;
                drawTop = (targetThumbHeight - scaledHeight) / 2;

                targetWidth = targetThumbWidth;
                targetHeight = targetThumbHeight;
            }
        }

        // 目标图片,没有元素
        BufferedImage tagImage = new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_RGB);
        // 原图图层
        BufferedImage srcImage = image;
        // Only the fill mode sets a non-zero offset, so the other modes draw the whole source.
        if (thumbLeft > 0 || thumbTop > 0) {
            srcImage = srcImage.getSubimage(thumbLeft, thumbTop, thumbWidth, thumbHeight);
        }
        Graphics2D g = tagImage.createGraphics();
        // 画白图层
        boolean alpha = false;
        // JPEG has no alpha, so a non-PNG canvas is painted white first. For PNG, the RGB canvas
        // is swapped for a translucent one from the same device configuration. The first
        // Graphics2D is then disposed and replaced, so that drawing goes to the new canvas.
        if (!"png".equals(exName)) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, targetWidth, targetHeight);
        } else {
            tagImage = g.getDeviceConfiguration().createCompatibleImage(targetWidth, targetHeight, Transparency.TRANSLUCENT);
            g.dispose();
            g = tagImage.createGraphics();
            // With this flag the drawImage below passes no background colour, so transparent
            // pixels and uncovered margins keep their alpha; for JPEG output they are drawn white.
            alpha = true;
        }
        // 在白图层上添加原图图层
        g.drawImage(srcImage.getScaledInstance(scaledWidth, scaledHeight, Image.SCALE_SMOOTH), drawLeft, drawTop, alpha ? null : Color.WHITE, null);
        g.dispose();

        // 输出到文件流
        FileOutputStream out = null;
        File file = null;
        try {

            file = new File(saveFilePath);
            out = new FileOutputStream(file);

            ImageEncoder encoder = null;
            // PNG output is written by ImageIO.write to the file, with the extension as the format
            // name. Other extensions are JPEG-encoded into out through the JAI codec.
            if (exName.equals("png")) {
                // 如果是png的图片压缩方式
                encoder = ImageCodec.createImageEncoder("PNG", out, new PNGEncodeParam.Palette());
                ImageIO.write(tagImage, exName, file);
            } else {
                JPEGEncodeParam jpegEncodeParam = new JPEGEncodeParam();
                // A null quality means 1.0; the short overload passes 0.8. Quality has no effect
                // on PNG output.
                if (quality != null) {
                    jpegEncodeParam.setQuality(quality);
                } else {
                    jpegEncodeParam.setQuality(1.0f);
                }

                encoder = ImageCodec.createImageEncoder("jpeg", out, jpegEncodeParam);
                encoder.encode(tagImage);
            }

        } catch (IOException e) {
            // Write errors are logged and rethrown, and finally closes the stream in either case.
            LOGGER.error(e.getMessage(), e);
            throw e;
        } finally {
            FileUtils.closeStream(out);
        }

        return true;

    }

    /**
     * 裁剪图片，可以将png透明色转白
     * 
     * @param src
     *            源图片文件
     * @param dest
     *            扣出图片保存文件名
     * @param x
     *            传递的x坐标值
     * @param y
     *            传递的y坐标值
     * @param w
     *            截取宽度
     * @param h
     *            截取高度
     * @throws IOException
     *             IO异常抛出。 默认是将透明色转为白色
     */
    public static void cutImage(String src, String dest, int x, int y, int w, int h) throws IOException, CoeusCoreException {
        // Both paths need a dot, or CoeusCoreException with code 25009 is thrown before any file
        // is read. The destination extension keeps its case and is used as the ImageIO format
        // name.
        String srcExtName = "", destExtName = "";
        int pos = src.lastIndexOf(".");
        if (pos > -1) {
            srcExtName = src.substring(pos + 1);
        } else {
            throw new CoeusCoreException("25009", "文件扩展名无效!");
        }
        pos = dest.lastIndexOf(".");
        if (pos > -1) {
            destExtName = dest.substring(pos + 1);
        } else {
            throw new CoeusCoreException("25009", "文件扩展名无效!");
        }
        BufferedImage image = readImage(src);
        if (image == null) {
            throw new IOException("无法读取图片: " + src);
        }

        // A region running past the right or bottom edge is trimmed to that edge: width 500, x 400
        // and w 200 give w 100. An x or y at or beyond the edge leaves a size of zero or less, and
        // the BufferedImage constructor then throws IllegalArgumentException.
        if (x + w >= image.getWidth()) {
            w = image.getWidth() - x;
        }
        if (y + h >= image.getHeight()) {
            h = image.getHeight() - y;
        }
        BufferedImage tagImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        BufferedImage srcImage = image.getSubimage(x, y, w, h);
        Graphics2D g = tagImage.createGraphics();
        // 画白图层
        if (!"png".equalsIgnoreCase(destExtName)) {
            g.fillRect(0, 0, w, h);
        } else {
            // PNG gets a translucent canvas, but the drawImage below still passes white as the
            // background. Transparent source pixels therefore come out white in both branches.
            tagImage = g.getDeviceConfiguration().createCompatibleImage(w, h, Transparency.TRANSLUCENT);
            g.dispose();
            g = tagImage.createGraphics();
        }
        g.drawImage(srcImage, 0, 0, Color.WHITE, null);
        g.dispose();

        try {
            ImageIO.write(tagImage, destExtName, new File(dest));
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            throw e;
        }
    }

    /**
     * 将RenderedImage 转化为 BufferedImage
     * 
     * @param img
     * @return
     */
    public static BufferedImage getBufferedImage(RenderedImage img) {
        // A BufferedImage is returned as the same object, not copied. Any other RenderedImage is
        // copied into a new one with the same colour model, alpha premultiplication and
        // properties.
        if (img instanceof BufferedImage) {
            return (BufferedImage) img;
        }

        ColorModel cm = img.getColorModel();
        int width = img.getWidth();
        int height = img.getHeight();
        WritableRaster raster = cm.createCompatibleWritableRaster(width, height);
        boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
        Hashtable properties = new Hashtable();
        String[] keys = img.getPropertyNames();
        if (keys != null) {
            for (int i = 0; i < keys.length; i++) {
                properties.put(keys[i], img.getProperty(keys[i]));
            }
        }
        BufferedImage result = new BufferedImage(cm, raster, isAlphaPremultiplied, properties);
        // copyData fills the raster that already backs result, so the copied pixels appear in the
        // returned image.
        img.copyData(raster);
        return result;
    }

    /**
     * 获取图片的大小 宽,和高
     * 
     * @param imgPath
     * @return
     * @throws IOException
     */
    public static Integer[] getImageWH(String imgPath) throws IOException {
        // Decodes the whole image just to read its size. The result is {width, height}, and an
        // unreadable file becomes an IOException instead of null.
        BufferedImage src = ImageTools.readImage(imgPath);
        if (src == null) {
            throw new IOException("无法读取图片: " + imgPath);
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        Integer[] wh = new Integer[] { srcWidth, srcHeight };
        return wh;
    }

    /**
     * 根据画布的大小和原图片的大小，以及原图片进行缩放时选择的坐标X,Y,W,H 得出新的基于原图的实际大小 坐标X,Y,W,H的值
     * 
     * @param imgPath
     * @param canvasSize
     * @param originX
     * @param originY
     * @param originW
     * @param originH
     * @return
     * @throws IOException
     */
    public static Integer[] getImageNewWHXY(String imgPath, Integer canvasSize, Integer originX, Integer originY, Integer originW, Integer originH) throws IOException {
        Integer[] whxy = null;

        Integer[] wh = getImageWH(imgPath);
        int srcWidth = wh[0];
        int srcHeight = wh[1];

        double multiple = 1;
        // multiple maps canvas coordinates back to source pixels, and it exceeds 1 only when the
        // longer source side is larger than canvasSize. A 1600x1200 image on a 400 canvas gives 4,
        // so x 10 becomes 40; a smaller image leaves every value unchanged. The int casts then
        // truncate.
        if (canvasSize < Math.max(srcWidth, srcHeight)) {
            multiple = Math.max(srcWidth, srcHeight) / Double.valueOf(canvasSize);
        }

        // 得出实际X，Y,W，H
        int xx = (int) (originX * multiple);
        int yy = (int) (originY * multiple);
        int ww = (int) (originW * multiple);
        int hh = (int) (originH * multiple);

        whxy = new Integer[] { xx, yy, ww, hh };

        return whxy;
    }

    /**
     * 生成四位数字验证码图片并写入输出流
     * 
     * @param out
     * @return 验证码文本
     */
    public static String createImage(OutputStream out) {

        Font font = new Font("Courier New", Font.BOLD, 20);
        List<Color> color = new ArrayList<Color>();
        color.add(Color.BLACK);
        color.add(Color.BLUE);
        color.add(Color.CYAN);
        color.add(Color.GREEN);
        color.add(Color.MAGENTA);
        color.add(Color.ORANGE);
        color.add(Color.PINK);
        color.add(Color.RED);
        color.add(Color.WHITE);
        color.add(Color.YELLOW);

        int width = 70, height = 30, length = 4;

        BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bi.createGraphics();
        Color bgColor = new Color(237, 247, 255);
        g.setBackground(bgColor);
        g.clearRect(0, 0, width, height);

        g.setColor(Color.red);
        g.setFont(font);

        // Each of the four digits is drawn uniformly from 0 to 9 with SecureRandom. The same text
        // is returned to the caller.
        Random r = new SecureRandom();
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < length; i++) {

            str.append(r.nextInt(10));
        }

        // The digits are drawn in red as one string with its baseline at y 20, before the noise
        // lines, so the lines cross over them.
        g.drawString(str.toString(), 10, 20);

        // 干扰线
        for (int i = 0; i < 40; i++) {

            // Forty lines start at random points and extend 0 to 11 pixels right and down. The
            // bound 10 here must match the size of the colour list.
            int x = r.nextInt(width);
            int y = r.nextInt(height);
            int xl = r.nextInt(12);
            int yl = r.nextInt(12);
            g.setColor(color.get(r.nextInt(10)));
            g.drawLine(x, y, x + xl, y + yl);

        }

        g.dispose();
        bi.flush();

        JPEGEncodeParam param = new JPEGEncodeParam();
        param.setQuality(0.8f);

        // The image is encoded into a memory buffer, so out receives the whole JPEG in one write.
        // out is neither flushed nor closed, which is left to the caller.
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        ImageEncoder encoder = ImageCodec.createImageEncoder("jpeg", os, param);
        try {

            encoder.encode(bi);
            out.write(os.toByteArray());

        } catch (IOException ioe) {
            // A failure is only logged, so the digits are returned even when the image never
            // reached out.
            LOGGER.error(ioe.getMessage(), ioe);
        }
        return str.toString();

    }

}
