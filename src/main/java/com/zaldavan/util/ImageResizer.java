/*
 * Scales an image file to a fixed width and height and writes the result as JPEG, without keeping
 * the aspect ratio. The constructor just runs the same static resize.
 */
package com.zaldavan.util;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ImageResizer {

	public ImageResizer(String imageFile, String outputFile, int width, int height)
	{
		resizeImage(imageFile, outputFile, width, height);
	}
	
	public static boolean resizeImage(String imageFile, String outputFile, int width, int height)
	{
		try {
			File input = new File(imageFile);
			File output = new File(outputFile);
			
			BufferedImage inputImage = ImageIO.read(input);
			// TYPE_3BYTE_BGR has no alpha channel, so the result can be written as JPEG.
			BufferedImage outputImage = new BufferedImage(width, height,  BufferedImage.TYPE_3BYTE_BGR);

			Graphics g = outputImage.getGraphics();
			g.drawImage(inputImage, 0, 0, width, height, null/*ImageObserver image*/);

			outputImage.flush();
			// write returns false when no JPEG writer is available.
			return ImageIO.write(outputImage, "jpeg", output);
		}
		catch(Exception e)
		{
			// Any exception while reading, drawing or writing is reported only as false.
			return false;
		}

	}
	
	public static void main(String[] args) {
		ImageResizer.resizeImage("d:\\1100097458949.jpg", "d:\\1100097458949_small.jpg", 120, 160);
	}

}
