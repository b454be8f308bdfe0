package unnamed;

/**
 * The title of one exit page tab.
 */
public class Caption {

    private String text;

    public Caption(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
