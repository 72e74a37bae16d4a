/*
 * Names the therapeutic classes that KnownMedication entries are filed under. The constants carry
 * no data of their own.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.medication;

public enum MedicationClass {
    AlphaGlucosidaseInhibitors,
    Sulfonylureas,
    AntidiabeticCombinations,
    Thiazolidinediones,
    Insulin,
    IncretinMimetics,
    DipeptidylPeptidase4Inhibitors,
    DopaminergicAntiparkinsonismAgents,
    SGLT2Inhibitors,
    MineralsAndElectrolytes,
    BileAcidSequestrants,
    NonSulfonylureas,
    Meglitinides,
    AmylinAnalogs,
    /**
     * Undefined is an ordinary constant with no special handling here. XigduoXR is filed under it.
     */
    Undefined;
}
