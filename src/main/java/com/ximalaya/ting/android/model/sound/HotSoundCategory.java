/*
 * Groups a titled category with its list of sounds, so that one category and the sounds under it
 * can be handled as a single object.
 */
package com.ximalaya.ting.android.model.sound;

import com.ximalaya.ting.android.model.BaseModel;

import java.util.List;

public class HotSoundCategory  extends BaseModel{
    public long id;
    public String title;
    public String name;
    public List<SoundInfoNew> sounds;

}
