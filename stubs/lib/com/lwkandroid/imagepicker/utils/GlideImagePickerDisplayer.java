// Stand-in for ImagePicker's GlideImagePickerDisplayer (com.lwkandroid.imagepicker): the picker stand-in shows
// no picture grid, so there is nothing for it to load.
package com.lwkandroid.imagepicker.utils;

public class GlideImagePickerDisplayer {
}
