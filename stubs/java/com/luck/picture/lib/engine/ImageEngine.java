// Stand-in for the PictureSelector library (not available here): the image loader handed to the
// picker (its list shows names only, so nothing is loaded through it).
package com.luck.picture.lib.engine;

/**
 * Empty in this stub, so no picture is ever loaded through an engine. The library's ImageEngine
 * declares the calls, such as loadImage, that its picker loads pictures through.
 */
public interface ImageEngine {
}
