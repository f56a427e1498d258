/*
 * Blurs a bitmap with a stack blur that keeps running sums, so each output pixel costs a fixed
 * number of additions whatever the radius. The horizontal pass reads packed pixels and writes
 * per-channel results into three int arrays. The vertical pass reads those arrays and writes the
 * final RGB back into the packed array, keeping each pixel's alpha, before setPixels stores it in
 * the output bitmap.
 */
package superb;

import android.graphics.Bitmap;

public class BitmapBlur {
    // Stack blur over the RGB channels: a horizontal pass, then a vertical one. Alpha is kept.
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuse) {
        Bitmap output;

        // With canReuse the input bitmap itself is overwritten; otherwise a mutable copy with the
        // same config receives the result.
        if (canReuse) {
            output = bitmap;
        } else {
            output = bitmap.copy(bitmap.getConfig(), true);
        }

        // A radius below 1 returns null rather than a bitmap, after any copy has already been
        // made, so callers must handle null.
        if (radius < 1) {
            return null;
        }

        int width = output.getWidth();
        int height = output.getHeight();
        int pixelCount = width * height;

        int[] pixels = new int[pixelCount];
        output.getPixels(pixels, 0, width, 0, 0, width, height);

        int maxX = width - 1;
        int maxY = height - 1;

        int windowSize = radius + radius + 1;

        int[] redChannel = new int[pixelCount];
        int[] greenChannel = new int[pixelCount];
        int[] blueChannel = new int[pixelCount];

        // Sized to the longer side because it holds clamped column indices in the first pass and
        // clamped row offsets in the second.
        int edgeReferenceSize = Math.max(width, height);
        int[] edgeMap = new int[edgeReferenceSize];

        // Equals (radius+1) squared, the sum of the triangular weights; for radius 2 the weights
        // are 1,2,3,2,1, which sum to 9. The table maps any weighted sum up to 255 times that to
        // its average, so a window of all 200s gives 1800, and 1800/9 = 200.
        int divisor = ((windowSize + 1) >> 1) * ((windowSize + 1) >> 1);
        int[] averagedLookup = new int[divisor * 256];
        for (int color = 0; color < averagedLookup.length; ++color) {
            averagedLookup[color] = color / divisor;
        }

        // Ring buffer of the RGB samples now in the window, shared by both passes and refilled at
        // the start of each row or column.
        int[][] kernelWindow = new int[windowSize][3];
        int expandedRadius = radius + 1;

        int startIndex = 0;
        int rowOffset = 0;

        for (int y = 0; y < height; ++y) {
            // sum*0 is the weighted window sum, sum*1 the plain sum of samples right of centre,
            // and kernelStart* the plain sum of the centre and the samples to its left.
            int sumRed0 = 0;
            int sumGreen0 = 0;
            int sumBlue0 = 0;

            int sumRed1 = 0;
            int sumGreen1 = 0;
            int sumBlue1 = 0;

            int kernelStartRed = 0;
            int kernelStartGreen = 0;
            int kernelStartBlue = 0;

            for (int offset = -radius; offset <= radius; ++offset) {
                // Clamps to the row, so offsets left of the start repeat column 0; with radius 2,
                // offsets -2 and -1 both read the first pixel.
                int offsetPos = Math.min(maxX, Math.max(offset, 0));
                int packedPixel = pixels[startIndex + offsetPos];

                int[] channelSample = kernelWindow[offset + radius];
                channelSample[0] = (packedPixel & 0xFF0000) >> 16;
                channelSample[1] = (packedPixel & 0xFF00) >> 8;
                channelSample[2] = (packedPixel & 0xFF);

                int weightedFactor = expandedRadius - Math.abs(offset);
                sumRed0 += channelSample[0] * weightedFactor;
                sumGreen0 += channelSample[1] * weightedFactor;
                sumBlue0 += channelSample[2] * weightedFactor;

                // The centre sample goes into the left-hand sum, since its weight falls once the
                // window moves right.
                if (offset > 0) {
                    sumRed1 += channelSample[0];
                    sumGreen1 += channelSample[1];
                    sumBlue1 += channelSample[2];
                } else {
                    kernelStartRed += channelSample[0];
                    kernelStartGreen += channelSample[1];
                    kernelStartBlue += channelSample[2];
                }
            }

            int kernelPointer = radius;

            for (int x = 0; x < width; ++x) {
                redChannel[startIndex] = averagedLookup[sumRed0];
                greenChannel[startIndex] = averagedLookup[sumGreen0];
                blueChannel[startIndex] = averagedLookup[sumBlue0];

                // Dropping the left-hand sum lowers every weight at or left of centre by one, and
                // adding the right-hand sum plus the new pixel raises the rest, which shifts the
                // triangle one pixel to the right.
                int remainingRed = sumRed0 - kernelStartRed;
                int remainingGreen = sumGreen0 - kernelStartGreen;
                int remainingBlue = sumBlue0 - kernelStartBlue;

                // The slot radius steps behind the pointer holds the oldest, leftmost sample; it
                // leaves the left-hand sum and is overwritten by the pixel entering on the right.
                int[] kernelEntry = kernelWindow[(((kernelPointer - radius) + windowSize) % windowSize)];
                int redAfterSubtract = kernelStartRed - kernelEntry[0];
                int greenAfterSubtract = kernelStartGreen - kernelEntry[1];
                int blueAfterSubtract = kernelStartBlue - kernelEntry[2];

                if (y == 0) {
                    // The entering column does not depend on the row, so it is computed once on
                    // row 0 and clamped to the last column.
                    edgeMap[x] = Math.min(x + radius + 1, maxX);
                }

                int nextSample = pixels[rowOffset + edgeMap[x]];
                kernelEntry[0] = (nextSample & 0xFF0000) >> 16;
                kernelEntry[1] = (nextSample & 0xFF00) >> 8;
                kernelEntry[2] = nextSample & 0xFF;

                int redAfterAdd = sumRed1 + kernelEntry[0];
                int greenAfterAdd = sumGreen1 + kernelEntry[1];
                int blueAfterAdd = sumBlue1 + kernelEntry[2];

                sumRed0 = remainingRed + redAfterAdd;
                sumGreen0 = remainingGreen + greenAfterAdd;
                sumBlue0 = remainingBlue + blueAfterAdd;

                // After advancing, the new centre sample moves from the right-hand sum to the
                // left-hand sum.
                kernelPointer = (kernelPointer + 1) % windowSize;
                kernelEntry = kernelWindow[kernelPointer % windowSize];

                kernelStartRed = redAfterSubtract + kernelEntry[0];
                kernelStartGreen = greenAfterSubtract + kernelEntry[1];
                kernelStartBlue = blueAfterSubtract + kernelEntry[2];

                sumRed1 = redAfterAdd - kernelEntry[0];
                sumGreen1 = greenAfterAdd - kernelEntry[1];
                sumBlue1 = blueAfterAdd - kernelEntry[2];

                ++startIndex;
            }

            rowOffset += width;
        }

        for (int x = 0; x < width; ++x) {
            int startFrom = -radius;
            // Starts radius rows above the top; Math.max clamps those rows to row 0, and the check
            // below stops advancing at the last row for short images.
            int columnOffset = startFrom * width;

            int sumRed0 = 0;
            int sumGreen0 = 0;
            int sumBlue0 = 0;

            int sumRed1 = 0;
            int sumGreen1 = 0;
            int sumBlue1 = 0;

            int topRed = 0;
            int topGreen = 0;
            int topBlue = 0;

            for (int offset = startFrom; offset <= radius; ++offset) {
                int sampleIndex = Math.max(0, columnOffset) + x;

                int[] channelSample = kernelWindow[offset + radius];
                channelSample[0] = redChannel[sampleIndex];
                channelSample[1] = greenChannel[sampleIndex];
                channelSample[2] = blueChannel[sampleIndex];

                int weightedFactor = expandedRadius - Math.abs(offset);
                sumRed0 += redChannel[sampleIndex] * weightedFactor;
                sumGreen0 += greenChannel[sampleIndex] * weightedFactor;
                sumBlue0 += blueChannel[sampleIndex] * weightedFactor;

                if (offset > 0) {
                    sumRed1 += channelSample[0];
                    sumGreen1 += channelSample[1];
                    sumBlue1 += channelSample[2];
                } else {
                    topRed += channelSample[0];
                    topGreen += channelSample[1];
                    topBlue += channelSample[2];
                }

                if (offset < maxY) {
                    columnOffset += width;
                }
            }

            int writeIndex = x;
            int kernelPointer = radius;

            for (int y = 0; y < height; ++y) {
                // Keeps the original alpha byte and replaces only the RGB channels with the
                // averaged values.
                pixels[writeIndex] = (pixels[writeIndex] & 0xFF000000)
                        | (averagedLookup[sumRed0] << 16)
                        | (averagedLookup[sumGreen0] << 8)
                        | averagedLookup[sumBlue0];

                int remainingRed = sumRed0 - topRed;
                int remainingGreen = sumGreen0 - topGreen;
                int remainingBlue = sumBlue0 - topBlue;

                int[] channelSample = kernelWindow[(((kernelPointer - radius) + windowSize) % windowSize)];
                int redAfterSubtract = topRed - channelSample[0];
                int greenAfterSubtract = topGreen - channelSample[1];
                int blueAfterSubtract = topBlue - channelSample[2];

                if (x == 0) {
                    // Stores the start offset of the row entering the window, radius+1 rows below
                    // y and clamped to the last row, computed once on column 0.
                    edgeMap[y] = Math.min(y + expandedRadius, maxY) * width;
                }

                int nextSampleIndex = edgeMap[y] + x;
                channelSample[0] = redChannel[nextSampleIndex];
                channelSample[1] = greenChannel[nextSampleIndex];
                channelSample[2] = blueChannel[nextSampleIndex];

                int redAfterAdd = sumRed1 + channelSample[0];
                int greenAfterAdd = sumGreen1 + channelSample[1];
                int blueAfterAdd = sumBlue1 + channelSample[2];

                sumRed0 = remainingRed + redAfterAdd;
                sumGreen0 = remainingGreen + greenAfterAdd;
                sumBlue0 = remainingBlue + blueAfterAdd;

                kernelPointer = (kernelPointer + 1) % windowSize;

                channelSample = kernelWindow[kernelPointer];
                topRed = redAfterSubtract + channelSample[0];
                topGreen = greenAfterSubtract + channelSample[1];
                topBlue = blueAfterSubtract + channelSample[2];

                sumRed1 = redAfterAdd - channelSample[0];
                sumGreen1 = greenAfterAdd - channelSample[1];
                sumBlue1 = blueAfterAdd - channelSample[2];

                writeIndex += width;
            }
        }

        // Writes the result into output, which is the input bitmap itself when canReuse is true.
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }
}
