/*
 * Holds a page of recordings on top of the base list fields.
 */
package com.ximalaya.ting.android.model.sound;

import com.ximalaya.ting.android.model.BaseListModel;

import java.util.List;

public class RecordingModelList extends BaseListModel {
    public List<RecordingModel> rmList;
}
