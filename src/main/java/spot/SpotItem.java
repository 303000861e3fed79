package spot;

/**
 * A row of the spot palette's result list: the spot's name and address.
 */
public class SpotItem {
    public String name;
    public String address;
}
