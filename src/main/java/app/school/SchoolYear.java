package app.school;

/**
 * The school year, run by the clock once a week: it starts in April (week 0 of 48, four weeks a
 * month) and has three terms. Each line of week() is one trigger that opens a screen or an event
 * scene of the year when its time or its condition comes, filling just the state that screen reads.
 */
final class SchoolYear {

    private SchoolYear() {
    }

    /** The triggers of the week that has just begun; one opens at most, and only over the map. */
    static void week() {
        int week = GameState.elapsedTime % 48;
    }
}
