package com.ralnoRa.pdv.enums;

public enum DispositivoEnum {

    // @formatter:off
    NENHUM("Selecione um dispositivo"),
    ANDROID("Android"),
    ALTANIA_M10("Altania M10"),
    POS_TEF("POS TEF");
    // @formatter:on

    private String displayName;

    DispositivoEnum(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns the label, not the constant name, and fromString matches against that label.
     */
    @Override
    public String toString() {
        return displayName;
    }

    /**
     * Matching ignores case, so "altania m10" gives ALTANIA_M10. Returns null when no label matches.
     */
    public static DispositivoEnum fromString(String dispositivo){
        for (DispositivoEnum disp : DispositivoEnum.values()){
            if (disp.displayName.equalsIgnoreCase(dispositivo)) {
                return disp;
            }
        }
        return null;
    }
}
