/*
 * Catalogues diabetes medications as enum constants, each holding a display name, a dose unit, a
 * medication class and a list of the generic constants it is made from. Generic entries pass an
 * explicit unit and no generics. Brand entries name one generic and copy that generic's unit.
 * Combination entries pass an explicit unit and two generics. Once every constant exists, the
 * static block maps each lowercased display name to its unit, and knownCombo checks a name and
 * unit pair against that map without regard to case.
 */
package mobi.melsanex.android.bloodglucosetracker.data.models.medication;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Enum constants are created in declaration order before any later static initializer runs. Brand
 * and combination entries name generics by identifier, so every generic they use must be declared
 * above them.
 */
public enum KnownMedication {
    //generics
    Acarbose("acarbose", MedUnitOfMeasure.Milligram, MedicationClass.AlphaGlucosidaseInhibitors),
    /**
     * Generic entries use the varargs constructor with no trailing constants, so their generics
     * list is empty and hasGenerics returns false; Acetohexamide has Milligram and no generics.
     */
    Acetohexamide("acetohexamide", MedUnitOfMeasure.Milligram, MedicationClass.Sulfonylureas),
    Albiglutide("albiglutide", MedUnitOfMeasure.Milligram, MedicationClass.IncretinMimetics),
    Alogliptin("alogliptin", MedUnitOfMeasure.Tablet, MedicationClass.DipeptidylPeptidase4Inhibitors),
    Bromocriptine("bromocriptine", MedUnitOfMeasure.Tablet, MedicationClass.DopaminergicAntiparkinsonismAgents),
    Canagliflozin("canagliflozin", MedUnitOfMeasure.Milligram, MedicationClass.SGLT2Inhibitors),
    Chlorpropamide("chlorpropamide", MedUnitOfMeasure.Milligram, MedicationClass.Sulfonylureas),
    ChromiumPicolinate("chromium picolinate", MedUnitOfMeasure.Milligram, MedicationClass.MineralsAndElectrolytes),
    Colesevelam("colesevelam", MedUnitOfMeasure.Milligram, MedicationClass.BileAcidSequestrants),
    Dapagliflozin("dapagliflozin", MedUnitOfMeasure.Milligram, MedicationClass.SGLT2Inhibitors),
    Dulaglutide("dulaglutide", MedUnitOfMeasure.Milligram, MedicationClass.IncretinMimetics),
    Empagliflozin("empagliflozin", MedUnitOfMeasure.Milligram, MedicationClass.SGLT2Inhibitors),
    Exenatide("exenatide", MedUnitOfMeasure.Milligram, MedicationClass.IncretinMimetics),
    Glimepiride("glimepiride", MedUnitOfMeasure.Milligram, MedicationClass.Sulfonylureas),
    Glipizide("glipizide", MedUnitOfMeasure.Milligram, MedicationClass.Sulfonylureas),
    GlipizideMetformin("glipizide/metformin", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations),
    Glyburide("glyburide", MedUnitOfMeasure.Milligram, MedicationClass.Sulfonylureas),
    //Insulin
    InsulinAspart("insulin aspart", MedUnitOfMeasure.Unit, MedicationClass.Insulin),
    /**
     * The protamine forms are referenced by the mixture entries further down rather than by any
     * single-generic brand entry.
     */
    InsulinAspartProtamine("insulin aspart protamine", MedUnitOfMeasure.Unit, MedicationClass.Insulin),
    InsulinDetemir("insulin detemir", MedUnitOfMeasure.Unit, MedicationClass.Insulin),
    InsulinGlargine("insulin glargine", MedUnitOfMeasure.Unit, MedicationClass.Insulin),
    InsulinGlulisine("insulin glulisine", MedUnitOfMeasure.Unit, MedicationClass.Insulin),
    InsulinInhalationRapidActing("insulin inhalation, rapid acting", MedUnitOfMeasure.Unit, MedicationClass.Insulin),
    InsulinIsophane("insulin isophane", MedUnitOfMeasure.Unit, MedicationClass.Insulin),
    InsulinLispro("insulin lispro", MedUnitOfMeasure.Unit, MedicationClass.Insulin),
    InsulinLisproProtamine("insulin lispro protamine", MedUnitOfMeasure.Unit, MedicationClass.Insulin),
    InsulinRegular("insulin regular", MedUnitOfMeasure.Unit, MedicationClass.Insulin),
    InsulinZinc("insulin zinc", MedUnitOfMeasure.Unit, MedicationClass.Insulin),
    InsulinZincExtended("insulin zinc extended", MedUnitOfMeasure.Unit, MedicationClass.Insulin),

    Linagliptin("linagliptin", MedUnitOfMeasure.Milligram, MedicationClass.DipeptidylPeptidase4Inhibitors),
    Liraglutide("liraglutide", MedUnitOfMeasure.Milligram, MedicationClass.IncretinMimetics),
    Metformin("metformin", MedUnitOfMeasure.Milligram, MedicationClass.NonSulfonylureas),
    Miglitol("miglitol", MedUnitOfMeasure.Milligram, MedicationClass.AlphaGlucosidaseInhibitors),
    Nateglinide("nateglinide", MedUnitOfMeasure.Milligram, MedicationClass.Meglitinides),
    Pioglitazone("pioglitazone", MedUnitOfMeasure.Milligram, MedicationClass.Thiazolidinediones),
    Pramlintide("pramlintide", MedUnitOfMeasure.Milligram, MedicationClass.AmylinAnalogs),
    Repaglinide("repaglinide", MedUnitOfMeasure.Milligram, MedicationClass.Meglitinides),
    Rosiglitazone("rosiglitazone", MedUnitOfMeasure.Milligram, MedicationClass.Thiazolidinediones),
    Saxagliptin("saxagliptin", MedUnitOfMeasure.Milligram, MedicationClass.DipeptidylPeptidase4Inhibitors),
    Simvastatin("simvastatin", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations),
    Sitagliptin("sitagliptin", MedUnitOfMeasure.Milligram, MedicationClass.DipeptidylPeptidase4Inhibitors),
    Tolazamide("tolazamide", MedUnitOfMeasure.Milligram, MedicationClass.Sulfonylureas),
    Tolbutamide("tolbutamide", MedUnitOfMeasure.Milligram, MedicationClass.Sulfonylureas),
    Troglitazone("troglitazone", MedUnitOfMeasure.Milligram, MedicationClass.Thiazolidinediones),

    //brand names

    Actos("Actos", MedicationClass.Thiazolidinediones, Pioglitazone),
    /**
     * Brand entries use the three-argument constructor and so write no unit. Afrezza gets Unit
     * from InsulinInhalationRapidActing. Afrezza and Exubera point at the same generic but are
     * separate constants with separate map keys.
     */
    Afrezza("Afrezza", MedicationClass.Insulin, InsulinInhalationRapidActing),
    Amaryl("Amaryl", MedicationClass.Sulfonylureas, Glimepiride),
    Apidra("Apidra", MedicationClass.Insulin, InsulinGlulisine),
    ApidraSolostar("Apidra Solostar", MedicationClass.Insulin, InsulinGlulisine),
    Avandia("Avandia", MedicationClass.Thiazolidinediones, Rosiglitazone),
    Bydureon("Bydureon", MedicationClass.IncretinMimetics, Exenatide),
    Byetta("Byetta", MedicationClass.IncretinMimetics, Exenatide),
    /**
     * The identifier and the display name differ here: getName and the map key use "Cr-GTF" and
     * "cr-gtf", so knownCombo matches only the hyphenated form and not "CrGTF".
     */
    CrGTF("Cr-GTF", MedicationClass.MineralsAndElectrolytes, ChromiumPicolinate),
    CRM("CRM", MedicationClass.MineralsAndElectrolytes, ChromiumPicolinate),
    Cycloset("Cycloset", MedicationClass.DopaminergicAntiparkinsonismAgents, Bromocriptine),
    DiaBeta("DiaBeta", MedicationClass.Sulfonylureas, Glyburide),
    Diabinese("Diabinese", MedicationClass.Sulfonylureas, Chlorpropamide),
    Dymelor("Dymelor", MedicationClass.Sulfonylureas, Acetohexamide),
    Exubera("Exubera", MedicationClass.Insulin, InsulinInhalationRapidActing),
    Farxiga("Farxiga", MedicationClass.SGLT2Inhibitors, Dapagliflozin),
    Fortamet("Fortamet", MedicationClass.NonSulfonylureas, Metformin),
    GlipiZIDEXL("GlipiZIDE XL", MedicationClass.Sulfonylureas, Glipizide),
    Glucophage("Glucophage", MedicationClass.NonSulfonylureas, Metformin),
    GlucophageXR("Glucophage XR", MedicationClass.NonSulfonylureas, Metformin),
    Glucotrol("Glucotrol", MedicationClass.Sulfonylureas, Glipizide),
    GlucotrolXL("Glucotrol XL", MedicationClass.Sulfonylureas, Glipizide),
    Glumetza("Glumetza", MedicationClass.NonSulfonylureas, Metformin),
    Glycron("Glycron", MedicationClass.Sulfonylureas, Glyburide),
    Glynase("Glynase", MedicationClass.Sulfonylureas, Glyburide),
    GlynasePresTab("Glynase PresTab", MedicationClass.Sulfonylureas, Glyburide),
    Glyset("Glyset", MedicationClass.AlphaGlucosidaseInhibitors, Miglitol),
    Humalog("Humalog", MedicationClass.Insulin, InsulinLispro),
    HumalogKwikPen("Humalog KwikPen", MedicationClass.Insulin, InsulinLispro),
    HumalogPen("Humalog Pen", MedicationClass.Insulin, InsulinLispro),
    HumulinL("Humulin L", MedicationClass.Insulin, InsulinZinc),
    HumulinN("Humulin N", MedicationClass.Insulin, InsulinIsophane),
    HumulinNPen("Humulin N Pen", MedicationClass.Insulin, InsulinIsophane),
    HumulinR("Humulin R", MedicationClass.Insulin, InsulinRegular),
    /**
     * The lookup key is the whole display string lowercased, parentheses and spaces included:
     * "humulin r (concentrated)".
     */
    HumulinRConcentrated("Humulin R (Concentrated)", MedicationClass.Insulin, InsulinRegular),
    HumulinU("Humulin U", MedicationClass.Insulin, InsulinZincExtended),
    IletinIIRegularPork("Iletin II Regular Pork", MedicationClass.Insulin, InsulinRegular),
    IletinLente("Iletin Lente", MedicationClass.Insulin, InsulinZinc),
    InsulinLentePork("Insulin Lente Pork", MedicationClass.Insulin, InsulinZinc),
    InsulinPurifiedRegularPork("Insulin Purified Regular Pork", MedicationClass.Insulin, InsulinRegular),
    Invokana("Invokana", MedicationClass.SGLT2Inhibitors, Canagliflozin),
    Januvia("Januvia", MedicationClass.DipeptidylPeptidase4Inhibitors, Sitagliptin),
    Jardiance("Jardiance", MedicationClass.SGLT2Inhibitors, Empagliflozin),
    Lantus("Lantus", MedicationClass.Insulin, InsulinGlargine),
    LantusOptiClikCartridge("Lantus OptiClik Cartridge", MedicationClass.Insulin, InsulinGlargine),
    LantusSolostar("Lantus Solostar", MedicationClass.Insulin, InsulinGlargine),
    LenteIletinII("Lente Iletin II", MedicationClass.Insulin, InsulinZinc),
    Levemir("Levemir", MedicationClass.Insulin, InsulinDetemir),
    Metaglip("Metaglip", MedicationClass.AntidiabeticCombinations, GlipizideMetformin),
    Micronase("Micronase", MedicationClass.Sulfonylureas, Glyburide),
    Nesina("Nesina", MedicationClass.DipeptidylPeptidase4Inhibitors, Alogliptin),
    NovolinL("Novolin L", MedicationClass.Insulin, InsulinZinc),
    NovolinN("Novolin N", MedicationClass.Insulin, InsulinIsophane),
    NovolinNInnolet("Novolin N Innolet", MedicationClass.Insulin, InsulinIsophane),
    NovolinNPenFill("Novolin N PenFill", MedicationClass.Insulin, InsulinIsophane),
    NovolinR("Novolin R", MedicationClass.Insulin, InsulinRegular),
    NovolinRInnolet("Novolin R Innolet", MedicationClass.Insulin, InsulinRegular),
    NovolinRPenFill("Novolin R PenFill", MedicationClass.Insulin, InsulinRegular),
    Novolog("Novolog", MedicationClass.Insulin, InsulinAspart),
    NovoLogFlexPen("NovoLog FlexPen", MedicationClass.Insulin, InsulinAspart),
    NovoLogPenFill("NovoLog PenFill", MedicationClass.Insulin, InsulinAspart),
    Onglyza("Onglyza", MedicationClass.DipeptidylPeptidase4Inhibitors, Saxagliptin),
    Orinase("Orinase", MedicationClass.Sulfonylureas, Tolbutamide),
    Prandin("Prandin", MedicationClass.Meglitinides, Repaglinide),
    Precose("Precose", MedicationClass.AlphaGlucosidaseInhibitors, Acarbose),
    /**
     * ReliOn and Relion differ only in case. Keys and queries are both lowercased, so knownCombo
     * treats either spelling the same.
     */
    ReliOnNovolinR("ReliOn / Novolin R", MedicationClass.Insulin, InsulinRegular),
    RelionNovolinN("Relion Novolin N", MedicationClass.Insulin, InsulinIsophane),
    Rezulin("Rezulin", MedicationClass.Thiazolidinediones, Troglitazone),
    Riomet("Riomet", MedicationClass.NonSulfonylureas, Metformin),
    Starlix("Starlix", MedicationClass.Meglitinides, Nateglinide),
    Symlin("Symlin", MedicationClass.AmylinAnalogs, Pramlintide),
    SymlinPen("Symlin Pen", MedicationClass.AmylinAnalogs, Pramlintide),
    SymlinPen120("SymlinPen 120", MedicationClass.AmylinAnalogs, Pramlintide),
    SymlinPen60("SymlinPen 60", MedicationClass.AmylinAnalogs, Pramlintide),
    Tanzeum("Tanzeum", MedicationClass.IncretinMimetics, Albiglutide),
    TolTab("Tol-Tab", MedicationClass.Sulfonylureas, Tolbutamide),
    Tolinase("Tolinase", MedicationClass.Sulfonylureas, Tolazamide),
    Tradjenta("Tradjenta", MedicationClass.DipeptidylPeptidase4Inhibitors, Linagliptin),
    Trulicity("Trulicity", MedicationClass.IncretinMimetics, Dulaglutide),
    VelosulinBR("Velosulin BR", MedicationClass.Insulin, InsulinRegular),
    Victoza("Victoza", MedicationClass.IncretinMimetics, Liraglutide),
    Welchol("Welchol", MedicationClass.BileAcidSequestrants, Colesevelam),

    //Combination Names
    ActoPlusMet("ActoPlus Met", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations, Metformin, Pioglitazone),
    /**
     * Combination entries use the varargs constructor with an explicit unit. The unit is not taken
     * from the generics, and the generics keep the order written, so getGenerics for ActoPlusMetXR
     * yields Metformin and then Pioglitazone.
     */
    ActoPlusMetXR("ActoPlus Met XR", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations, Metformin, Pioglitazone),
    Avandamet("Avandamet", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations, Metformin, Rosiglitazone),
    Avandaryl("Avandaryl", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations, Glimepiride, Rosiglitazone),
    Duetact("Duetact", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations, Glimepiride, Pioglitazone),
    Glucovance("Glucovance", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations, Glyburide, Metformin),
    HumalogMix5050("Humalog Mix 50 / 50", MedUnitOfMeasure.Milligram, MedicationClass.Insulin, InsulinLispro, InsulinLisproProtamine),
    HumalogMix5050KwikPen("Humalog Mix 50 / 50 KwikPen", MedUnitOfMeasure.Unit, MedicationClass.Insulin, InsulinLispro, InsulinLisproProtamine),
    HumalogMix5050Pen("Humalog Mix 50 / 50 Pen", MedUnitOfMeasure.Unit, MedicationClass.Insulin, InsulinLispro, InsulinLisproProtamine),
    HumalogMix7525("Humalog Mix 75 / 25", MedUnitOfMeasure.Unit, MedicationClass.Insulin, InsulinLispro, InsulinLisproProtamine),
    HumalogMix7525KwikPen("Humalog Mix 75 / 25 KwikPen", MedUnitOfMeasure.Unit, MedicationClass.Insulin, InsulinLispro, InsulinLisproProtamine),
    HumalogMix7525Pen("Humalog Mix 75 / 25 Pen", MedUnitOfMeasure.Unit, MedicationClass.Insulin, InsulinLispro, InsulinLisproProtamine),
    Humulin5050("Humulin 50 / 50", MedUnitOfMeasure.Unit, MedicationClass.Insulin, InsulinIsophane, InsulinRegular),
    Humulin7030("Humulin 70 / 30", MedUnitOfMeasure.Unit, MedicationClass.Insulin, InsulinIsophane, InsulinRegular),
    Humulin7030Pen("Humulin 70 / 30 Pen", MedUnitOfMeasure.Unit, MedicationClass.Insulin, InsulinIsophane, InsulinRegular),
    Invokamet("Invokamet", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations, Canagliflozin, Metformin),
    Janumet("Janumet", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations, Metformin, Sitagliptin),
    JanumetXR("Janumet XR", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations, Metformin, Sitagliptin),
    Jentadueto("Jentadueto", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations, Linagliptin, Metformin),
    Juvisync("Juvisync", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations, Simvastatin, Sitagliptin),
    Kazano("Kazano", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations, Alogliptin, Metformin),
    KombiglyzeXR("Kombiglyze XR", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations, Metformin, Saxagliptin),
    Novolin7030("Novolin 70 / 30", MedUnitOfMeasure.Unit, MedicationClass.Insulin, InsulinIsophane, InsulinRegular),
    Novolin7030Innolet("Novolin 70 / 30 Innolet", MedUnitOfMeasure.Unit, MedicationClass.Insulin, InsulinIsophane, InsulinRegular),
    Novolin7030PenFill("Novolin 70 / 30 PenFill", MedUnitOfMeasure.Unit, MedicationClass.Insulin, InsulinIsophane, InsulinRegular),
    NovoLogMix7030("NovoLog Mix 70 / 30", MedUnitOfMeasure.Unit, MedicationClass.Insulin, InsulinAspart, InsulinAspartProtamine),
    NovoLogMix7030FlexPen("NovoLog Mix 70 / 30 FlexPen", MedUnitOfMeasure.Unit, MedicationClass.Insulin, InsulinAspart, InsulinAspartProtamine),
    NovologMix7030PenFill("Novolog Mix 70 / 30 PenFill", MedUnitOfMeasure.Unit, MedicationClass.Insulin, InsulinAspart, InsulinAspartProtamine),
    Oseni("Oseni", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations, Alogliptin, Pioglitazone),
    PrandiMet("PrandiMet", MedUnitOfMeasure.Milligram, MedicationClass.AntidiabeticCombinations, Metformin, Repaglinide),
    ReliOnNovolin7030("ReliOn / Novolin 70 / 30", MedUnitOfMeasure.Unit, MedicationClass.Insulin, InsulinIsophane, InsulinRegular),
    RelionNovolin7030Innolet("Relion Novolin 70 / 30 Innolet", MedUnitOfMeasure.Unit, MedicationClass.Insulin, InsulinIsophane, InsulinRegular),
    /**
     * The semicolon ends the constant list. medClass is whatever is passed in, here Undefined, and
     * is never derived from the generics.
     */
    XigduoXR("Xigduo XR", MedUnitOfMeasure.Milligram, MedicationClass.Undefined, Dapagliflozin, Metformin);

    /**
     * Maps each lowercased display name to its unit. It is filled once during class initialization
     * and is read-only afterwards.
     */
    private static final Map<String, MedUnitOfMeasure> KNOWN_NAME_UNIT_COMBINATIONS;

    static {
        // An enum constructor cannot read its own enum's non-constant static fields, so the map is
        // filled here instead. values() is complete at this point because the constants were all
        // built first.
        Map<String, MedUnitOfMeasure> nameToUnit = new HashMap<>(values().length);
        for (KnownMedication med : KnownMedication.values()) {
            // If two constants ever share a name when case is ignored, the later one's unit
            // replaces the earlier one's under the same key.
            nameToUnit.put(med.getName().toLowerCase(), med.getUnitOfMeasure());
        }
        // The wrapper makes any put on the map throw UnsupportedOperationException.
        KNOWN_NAME_UNIT_COMBINATIONS = Collections.unmodifiableMap(nameToUnit);
    }
    /**
     * Holds the same value as getUnitOfMeasure. The brand constructor reads this field directly
     * from the generic it is given.
     */
    public final MedUnitOfMeasure unitOfMeasure;
    private final String name;
    private final MedicationClass medClass;
    /**
     * Empty for generic entries, one element for brand entries, and two for the combination
     * entries declared here.
     */
    private final List<KnownMedication> generics;

    /**
     * Used by generic entries with no trailing constants and by combination entries with several.
     */
    KnownMedication(String name, MedUnitOfMeasure medUnitOfMeasure, MedicationClass medClass, KnownMedication... generics) {
        this.unitOfMeasure = medUnitOfMeasure;
        this.name = name;
        this.medClass = medClass;
        // Arrays.asList gives a fixed-size view of the varargs array, and wrapping it blocks
        // changes. Zero arguments give an empty list.
        this.generics = Collections.unmodifiableList(Arrays.asList(generics));
    }

    /**
     * Used by brand entries. The generic passed in must already be constructed, because its unit
     * is read at once.
     */
    KnownMedication(String name, MedicationClass medClass, KnownMedication generic) {
        // For example, Lantus passes InsulinGlargine, so Lantus gets Unit.
        this.unitOfMeasure = generic.unitOfMeasure;
        this.name = name;
        this.medClass = medClass;
        this.generics = Collections.unmodifiableList(Collections.singletonList(generic));
    }

    public String getName() {
        // Falls back to the constant identifier when no display name was given.
        return (name == null) ? this.name() : name;
    }

    public MedUnitOfMeasure getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public MedicationClass getMedClass() {
        return medClass;
    }

    public boolean hasGenerics() {
        // Returns true for brand and combination entries and false for the generic entries above.
        return generics.size() > 0;
    }

    /**
     * Returns the unmodifiable list, so add or remove on the result throws
     * UnsupportedOperationException.
     */
    public Collection<KnownMedication> getGenerics() {
        return generics;
    }

    @Override
    public String toString() {
        // Returns the display name, such as "Glucotrol XL", not the identifier GlucotrolXL. Enum
        // valueOf matches identifiers, so it cannot parse this string back.
        return getName();
    }

    /**
     * Returns true only when the name, ignoring case, is a known display name whose unit equals
     * the given one. Unknown names and mismatched units give false.
     */
    public static boolean knownCombo(String name, MedUnitOfMeasure medUnitOfMeasure) {
        boolean result = false;
        // Calling toLowerCase on a null name throws NullPointerException.
        if (KNOWN_NAME_UNIT_COMBINATIONS.containsKey(name.toLowerCase())) {
            // For example, "LANTUS" becomes "lantus", which maps to Unit: passing Unit gives true
            // and passing Milligram gives false. A null unit gives false, because equals(null) is
            // false.
            if (KNOWN_NAME_UNIT_COMBINATIONS.get(name.toLowerCase()).equals(medUnitOfMeasure)) {
                result = true;
            }
        }
        return result;

    }
}
