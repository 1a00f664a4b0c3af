package com.ximalaya.ting.android.fragment.tab;

import android.content.Context;

import com.ximalaya.ting.android.database.service.RecordingUpLoadSerivce;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.util.MyAsyncTask;

/**
 * Keeps the new recording in the local recordings table (its row id becomes the model's _id) and
 * then tells the screen's save listener, if one is set.
 */
class SaveRecordingTask extends MyAsyncTask<RecordingModel, Void, RecordingModel> {

		final NewRecordingFragmentByOld fragment;
		private final Context context;

		SaveRecordingTask(NewRecordingFragmentByOld fragment) {
			this.fragment = fragment;
			this.context = fragment.getActivity().getApplicationContext();
		}

		@Override
		protected RecordingModel doInBackground(RecordingModel... models) {
			RecordingModel model = models[0];
			long id = RecordingUpLoadSerivce.save(context, model);
			if (id < 0) {
				return null;
			}
			model._id = id;
			return model;
		}

		@Override
		protected void onPostExecute(RecordingModel model) {
			if (model != null && fragment.getOnSaveSucessListener() != null) {
				fragment.getOnSaveSucessListener().onSaveSucessListener(model);
			}
		}
}
