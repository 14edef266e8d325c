/*
 * Holds one log record as mutable public fields, with a numeric severity level.
 * GlogPbHelper.writeMessage reads these fields and hands them to native serialization, filling a
 * null timestamp or tid, or a pid of -1, with the current values.
 */
package glog.android;

public final class Message {
  public enum Level {
    VERBOSE(0), DEBUG(1), INFO(2), WARN(3), ERROR(4);
    private final int value;

    Level(int value) {
      this.value = value;
    }

    public int value() {
      return value;
    }

    /**
     * Scans the five levels in order, so 3 returns WARN; any value outside 0 to 4 throws
     * IllegalArgumentException with no message.
     */
    public static Level fromValue(int value) {
      for (Level element : Level.values()) {
        if (value == element.value) {
          return element;
        }
      }
      throw new IllegalArgumentException();
    }
  }

  /**
   * The constructor does not set this, so it stays 0 unless assigned later; in this code only
   * toString reads it.
   */
  public int sequenceNum;
  public Level level;
  public String tag;
  public String message;
  public String timestamp;
  /**
   * A value of -1 marks the pid as unset for GlogPbHelper.writeMessage.
   */
  public int pid;
  public String tid;
  public String filename;
  public String funcName;
  public int lineNum;

  public Message(Level level, String tag, String message, String timestamp,
      int pid, String tid, String filename, String funcName, int lineNum) {
    this.level = level;
    this.tag = tag;
    this.message = message;
    this.timestamp = timestamp;
    this.pid = pid;
    this.tid = tid;
    this.filename = filename;
    this.funcName = funcName;
    this.lineNum = lineNum;
  }

  @Override
  public String toString() {
    return "Message{" +
        "sequenceNum=" + sequenceNum +
        ", level=" + level +
        ", tag='" + tag + "'" +
        ", message='" + message + "'" +
        ", timestamp='" + timestamp + "'" +
        ", pid=" + pid +
        ", tid='" + tid + "'" +
        ", filename='" + filename + "'" +
        ", funcName='" + funcName + "'" +
        ", lineNum=" + lineNum +
        "}";
  }
}
