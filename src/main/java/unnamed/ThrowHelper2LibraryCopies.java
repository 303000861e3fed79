package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

/**
 * Roles moved unchanged out of ThrowHelper2, left out of the build: they copy served libraries'
 * internals and no app code makes these kinds (8 and 13) or calls these members. Copies of:
 * androidx.media3:media3-extractor (extractors factory), androidx.camera (a config transform),
 * com.google.android.gms:play-services-tasks (first-of-list continuation).
 */
public final class ThrowHelper2 implements ExtractorProvider, Transform, Continuation {
  public final byte kind;

  public ThrowHelper2(ConfigSource configSource) {
    // The config source is not kept, and kind is always 13.
    kind = 13;
  }

  @Override
  public Object apply(Object input) {
    return CameraBinder.DEFAULT;
  }

  @Override
  public Object then(Task task) {
    // A failure passes its exception on. A success unwraps the list to its first element, or to
    // null when the list is empty.
    if (!task.isSuccessful()) {
      return Tasks.forException(task.getException());
    }
    List result = (List) task.getResult();
    return result.isEmpty() ? Tasks.forResult(null) : Tasks.forResult(result.get(0));
  }

  @Override
  public BindingComponent[] createExtractors() {
    // Only kind 8 gets DefaultInitializer. Every other kind, including 13, gets ConfigInitializer.
    switch (kind) {
      case 8:
        return new BindingComponent[] {new DefaultInitializer()};
      default:
        return new BindingComponent[] {new ConfigInitializer()};
    }
  }
}
