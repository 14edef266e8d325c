package com.wellaria.zenverex.videocompressor_core;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.AsyncTask;

import java.nio.ByteBuffer;

/**
 * Writes a video into an MP4 at destPath from its samples (tracks copied as they are, without
 * re-encoding) on a background task; the listener hears start, progress (0-100), success or failure.
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static AsyncTask<String, Float, Boolean> compressVideo(String srcPath, String destPath, CompressListener listener) {
        CompressTask task = new CompressTask(listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, srcPath, destPath);
        return task;
    }

    private static class CompressTask extends AsyncTask<String, Float, Boolean> {
        private final CompressListener listener;

        CompressTask(CompressListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) listener.onStart();
        }

        @Override
        protected Boolean doInBackground(String... paths) {
            MediaExtractor extractor = new MediaExtractor();
            MediaMuxer muxer = null;
            try {
                extractor.setDataSource(paths[0]);
                muxer = new MediaMuxer(paths[1], MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                int count = extractor.getTrackCount();
                int[] map = new int[count];
                long duration = 1;
                for (int i = 0; i < count; i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                    }
                    map[i] = muxer.addTrack(format);
                    extractor.selectTrack(i);
                }
                muxer.start();
                ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while (!isCancelled()) {
                    info.size = extractor.readSampleData(buffer, 0);
                    if (info.size < 0) break;
                    info.offset = 0;
                    info.presentationTimeUs = extractor.getSampleTime();
                    info.flags = extractor.getSampleFlags();
                    muxer.writeSampleData(map[extractor.getSampleTrackIndex()], buffer, info);
                    publishProgress(Math.min(100f, info.presentationTimeUs * 100f / duration));
                    extractor.advance();
                }
                muxer.stop();
                return !isCancelled();
            } catch (Exception e) {
                return false;
            } finally {
                extractor.release();
                if (muxer != null) {
                    try {
                        muxer.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            if (listener != null) listener.onProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (listener == null) return;
            if (ok) listener.onSuccess();
            else listener.onFail();
        }
    }
}
