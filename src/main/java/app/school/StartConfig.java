package app.school;

/** How the game was started; GameCore.startMode takes it when a new game begins. */
public class StartConfig {

    /** 0 = an ordinary start. */
    public static int mode;
}
