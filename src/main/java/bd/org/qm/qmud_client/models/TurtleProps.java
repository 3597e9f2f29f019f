/*
 * Wraps a turtle's integer props as an active flag where only 1 counts as active; activating or
 * deactivating sets 1 or 0 and stamps the parent Turtle's modified time.
 */
package bd.org.qm.qmud_client.models;

public abstract class TurtleProps {

    private int props;

    public TurtleProps(int props) {
        this.props = props;
    }

    public abstract Turtle getParent();

    public boolean isActive() {
        return props == 1;
    }

    public void makeInActive() {
        this.props = 0;
        this.getParent().setModified(System.currentTimeMillis());
    }

    public void makeActive() {
        this.props = 1;
        this.getParent().setModified(System.currentTimeMillis());
    }

    public int toInt() {
        return this.props;
    }
}
