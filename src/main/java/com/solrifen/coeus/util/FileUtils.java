/*
 * Quiet stream closing and MP4 duration reading; the duration reader reuses closeStream in its
 * finally block, so the parsed file is released on success and failure alike.
 */
package com.solrifen.coeus.util;

import com.solrifen.coeus.debug.Logger;
import com.solrifen.coeus.debug.LoggerFactory;

import java.io.Closeable;
import java.io.IOException;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;

/**
 * 文件工具类
 */
public class FileUtils {

	private static final Logger LOGGER = LoggerFactory.getLogger(FileUtils.class);

	/**
	 * 安静地关闭流
	 */
	public static void closeStream(Closeable stream) {
		// Null is ignored, so callers may pass a stream that was never opened.
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// Close failures are logged at debug level and swallowed.
				LOGGER.debug(e.getMessage(), e);
			}
		}
	}

	/**
	 * 读取 MP4 视频的 movie header，返回时长（秒）；无法读取时返回 0
	 */
	public static Long getVideoDuration(String videoPath) {
		IsoFile isoFile = null;
		try {
			isoFile = new IsoFile(videoPath);
			MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
			// Duration is in timescale units, so 90500 at timescale 1000 gives 90 seconds, with
			// the fraction truncated.
			return header.getDuration() / header.getTimescale();
		} catch (Exception e) {
			LOGGER.warn("Can not read video duration of " + videoPath, e);
			// Any exception while opening or parsing, including a zero timescale, yields 0 instead
			// of propagating.
			return 0L;
		} finally {
			closeStream(isoFile);
		}
	}
}
