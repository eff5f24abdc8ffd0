package com.obroro.ac.api.enums;

/**
 * This enumeration defines the alarm levels available in the application.
 */
public enum EAlarmLevel {
    LOW(10),
    MEDIUM(20),
    HIGH(30);

    private final int level;

    /**
     * Enum constructor.
     *
     * @param level The integer value of the alarm level.
     */
    EAlarmLevel(int level) {
        this.level = level;
    }

    /**
     * Gets the alarm level.
     *
     * @return The integer value.
     */
    public int getLevel() {
        return level;
    }

    /**
     * Gets the representation of an alarm level according to the integer value.
     *
     * @param level The integer value.
     * @return The alarm level, or null if no level matches.
     */
    public static EAlarmLevel valueOf(int level) {
        // Stays null when no constant matches, such as 0 or 15, so callers must check for null
        // before using the result.
        EAlarmLevel alarmLevel = null;

        for (EAlarmLevel item : values()) {
            if (item.getLevel() == level) {
                alarmLevel = item;
                break;
            }
        }

        return alarmLevel;
    }
}
