// Stand-in for ImagePicker's ImagePickType (com.lwkandroid.imagepicker): how many pictures to pick.
package com.lwkandroid.imagepicker.data;

public enum ImagePickType {
    SINGLE
}
