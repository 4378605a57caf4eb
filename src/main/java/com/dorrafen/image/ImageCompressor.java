package com.dorrafen.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 压缩Jpeg格式图片
 */
public class ImageCompressor {



	/**
	 * 压缩图片到指定大小
	 */
	private static byte[] compressToMaxSize(Bitmap bitmap, int maxSize) {
		if (bitmap == null) {
			throw new IllegalArgumentException();
		}
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream(
				bitmap.getByteCount());
		int quality = 100;
		compressJpegTo(bitmap, quality, byteStream);
		// maxSize is in bytes. Quality drops by 10 per pass down to 10, then by 1 down to 1, and
		// the bitmap is re-encoded on each pass.
		while (byteStream.size() > maxSize && quality > 1) {
			if (quality > 10) {
				quality -= 10;
			} else {
				quality--;
			}
			byteStream.reset();
			compressJpegTo(bitmap, quality, byteStream);
		}
		// The bytes at the chosen quality are what is saved; encoding them again would undo the
		// search.
		return byteStream.toByteArray();
	}

	/**
	 * 压缩图片并输出
	 */
	private static void compressJpegTo(Bitmap bitmap, int quality,
									   OutputStream output) {
		// quality must be in 1 to 100, and 0 is rejected.
		if (bitmap == null || quality <= 0 || quality > 100 || output == null) {
			throw new IllegalArgumentException();
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
	}

	/**
	 * 压缩图片，压缩图片的文件将会被修改
	 *
	 * @param maxWidth  最大宽度
	 * @param maxHeight 最大高度
	 */
	public static void compressImage(File imageFile, int maxWidth, int maxHeight) {
		// Source and target are the same file, so the original is overwritten.
		compressImage(imageFile, imageFile, maxWidth, maxHeight);
	}

	/**
	 * 压缩图片，并新建文件保存压缩图片
	 *
	 * @param maxWidth   最大宽度
	 * @param maxHeight  最大高度
	 */
	public static void compressImage(File imageFile, File targetFile,
									 int maxWidth, int maxHeight) {
		if(imageFile==null||!imageFile.exists()||!imageFile.isFile()||targetFile==null){
			throw new IllegalArgumentException();
		}

		if(targetFile.isDirectory()){
			// A directory target keeps the source file name.
			targetFile=new File(targetFile, imageFile.getName());
		}
		if(!targetFile.getParentFile().exists()){
			targetFile.getParentFile().mkdirs();
		}

		int degree = ImageRotationUtils.getRotationDegree(imageFile.getAbsolutePath());

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opts);
		// For 90 or 270 degrees, width and height are swapped so the limits apply to the image as
		// displayed after rotation.
		int originWidth = (degree == 90 || degree == 270) ? opts.outHeight : opts.outWidth;
		int originHeight = (degree == 90 || degree == 270) ? opts.outWidth : opts.outHeight;
		int widthScale = 1;
		if (originWidth > maxWidth) {
			widthScale = (int) Math.ceil(originWidth / maxWidth);
			widthScale = Math.max(widthScale, 1);
		}
		int heightScale = widthScale;
		if (originHeight > maxHeight) {
			heightScale = (int) Math.ceil(originHeight / maxHeight);
			heightScale = Math.max(heightScale, widthScale);
		}

		// The larger scale wins. Example: a 1600x1200 image with limits of 800x400 gives scales of
		// 2 and 3, so inSampleSize is 3.
		opts.inSampleSize = heightScale;
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(),
				opts);

		bitmap = ImageRotationUtils.rotate(degree, bitmap);

		// 100 * 1024 bytes is the 100 KB limit. The source bitmap is recycled once it is encoded.
		byte[] compressed = compressToMaxSize(bitmap, 100 * 1024);
		bitmap.recycle();
		FileOutputStream output;
		try {
			output = new FileOutputStream(targetFile);
			output.write(compressed);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
