package glog.android;

public final class GlogPbHelper {

  // Unset timestamp, pid (-1) or tid fall back to the current time, process and thread.
  public static boolean writeMessage(Glog instance, Message message) {
    // Level goes across as its int value, so a null level throws NullPointerException here;
    // sequenceNum is never passed.
    return Glog.jniSerializeAndWrite(
        instance.nativeHandle,
        message.level.value(),
        message.tag,
        message.message,
        message.timestamp == null ? Long.toString(System.currentTimeMillis()) : message.timestamp,
        message.pid == -1 ? android.os.Process.myPid() : message.pid,
        message.tid == null ? Long.toString(Thread.currentThread().getId()) : message.tid,
        message.filename,
        message.funcName,
        message.lineNum);
  }

}
