/*
 * Carries the tag names offered for one recording category.
 */
package com.ximalaya.ting.android.model.sound;

import com.ximalaya.ting.android.model.BaseModel;

import java.util.List;

public class RecordingTagsModel extends BaseModel {
    public List<String> tags;
    public int categoryId;
}
