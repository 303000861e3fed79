package unnamed;

/**
 * Every type calls markClosing. Types 1 and 2 skip a null task, and the rest throw on null.
 */
public final class TaskRunnable3 implements Runnable {
  public final byte type;
  public final ImageProxyWrapper2 task;

  public TaskRunnable3(ImageProxyWrapper2 task, byte type) {
    this.type = type;
    this.task = task;
  }

  @Override
  public final void run() {
    byte type = this.type;
    ImageProxyWrapper2 task = this.task;
    switch (type) {
      case 0:
          task.markClosing();
          return;
      case 1:
          if (task != null) {
            task.markClosing();
          }
          return;
      case 2:
          if (task != null) {
            task.markClosing();
          }
          return;
      case 3:
          task.markClosing();
          return;
      default:
          task.markClosing();
  }
  }
}
