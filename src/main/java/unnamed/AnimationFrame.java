package unnamed;

/** One frame of the theme's loading animation (AppConfig.LoadingConfig.frames): its image name and time in ms. */
public final class AnimationFrame {
    public String name;
    public int duration;
}
