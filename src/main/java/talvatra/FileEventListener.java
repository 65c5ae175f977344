package talvatra;

/** Is told of every change the file system reports. */
public interface FileEventListener {

    /**
     * The event carries only the changed path.
     */
    void onFileEvent(FileEvent event);
}
