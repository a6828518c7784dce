/*
 * Turns a scanner's threat name into display text and type checks. A name containing '/' takes its
 * type from the text before the slash; otherwise the type is the segment between the first two
 * dots. buildScanResult maps the lower-cased type to a pair of name and description string ids and
 * falls back to default strings. queryScanResult builds a fresh instance per call, so the lazily
 * filled descriptor map is rebuilt for each query. extractThreatName reads a different segment,
 * the one between the second and third dots.
 */
package com.alterel.function.security.threat;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class VirusInfoLookup {
    private Context context;
    private Map<String, ResourceIdPair> descriptors;

    /**
     * For example, a.b.c_fakeinst.d yields fakeinst: the segment between the second and third dots
     * is c_fakeinst, and the text after its first underscore is kept. A name with fewer than three
     * dots gives null, and a segment without '_' is returned whole.
     */
    public static String extractThreatName(String threatType) {
        if (TextUtils.isEmpty(threatType)) {
            return null;
        }
        String result = null;
        try {
            int left = threatType.indexOf(".");
            if (left == -1) {
                return null;
            }
            left = threatType.indexOf(".", left + 1);
            if (left == -1) {
                return null;
            }
            int right = threatType.indexOf(".", left + 1);
            if (right == -1) {
                return null;
            }
            String typeName = threatType.substring(left + 1, right);
            int index = typeName.indexOf('_');
            if (index == -1) {
                return typeName;
            }
            return typeName.substring(index + 1);
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Returns null only for a null context or an empty name. Otherwise it always returns a
     * ScanResult, which at worst holds the default strings.
     */
    public static ScanResult queryScanResult(Context context, String threatType) {
        if (context == null || TextUtils.isEmpty(threatType)) {
            return null;
        }
        VirusInfoLookup processor = new VirusInfoLookup(context);
        return processor.buildScanResult(threatType);
    }

    /**
     * A failed resource lookup leaves name and description null instead of failing the call.
     */
    public static AdwareInfo createAdwareInfo(Context context) {
        if (context == null) {
            return null;
        }
        String name = null;
        String description = null;
        try {
            name = context.getString(2131165557);
            description = context.getString(2131165544);
        } catch (Exception e) {
        }
        AdwareInfo info = new AdwareInfo();
        info.name = name;
        info.description = description;
        return info;
    }

    /**
     * Same pattern as createAdwareInfo, using a different pair of strings.
     */
    public static GenericThreatInfo createGenericInfo(Context context) {
        if (context == null) {
            return null;
        }
        String name = null;
        String description = null;
        try {
            name = context.getString(2131165563);
            description = context.getString(2131165550);
        } catch (Exception e) {
        }
        GenericThreatInfo info = new GenericThreatInfo();
        info.name = name;
        info.description = description;
        return info;
    }

    public VirusInfoLookup(Context context) {
        this.context = context;
    }

    /**
     * The defaults are loaded first, so every path that finds no match returns them. The four
     * direct types are matched only for slash names. Dotted names, and every other type, go
     * through the descriptor map, so a dotted adware name gets the map's ids, which differ from
     * those in the slash branch.
     */
    private ScanResult buildScanResult(String threatType) {
        String defaultName = this.context.getString(2131165556);
        String defaultDescription = this.context.getString(2131165543);
        ScanResult result = new ScanResult();
        result.name = defaultName;
        result.description = defaultDescription;
        ThreatKey key = parseThreatKey(threatType);
        if (key == null || TextUtils.isEmpty(key.typeName)) {
            return result;
        }
        // For example, Trojan/Foo gives type Trojan with withoutSeparator false, which lower-cases
        // to trojan. That is not one of the four direct types, so it is looked up in the map.
        String keyName = key.typeName.toLowerCase();
        if (!key.withoutSeparator && "adware".equals(keyName)) {
            result.name = this.context.getString(2131165558);
            result.description = this.context.getString(2131165545);
        } else if (!key.withoutSeparator && "notvir".equals(keyName)) {
            result.name = this.context.getString(2131165562);
            result.description = this.context.getString(2131165549);
        } else if (!key.withoutSeparator && "payware".equals(keyName)) {
            result.name = this.context.getString(2131165565);
            result.description = this.context.getString(2131165552);
        } else if (!key.withoutSeparator && "tool".equals(keyName)) {
            result.name = this.context.getString(2131165567);
            result.description = this.context.getString(2131165554);
        } else {
            initDescriptors();
            if (descriptors.containsKey(keyName)) {
                ResourceIdPair pair = descriptors.get(keyName);
                if (pair == null) {
                    return result;
                }
                // If either id fails to resolve, both fields go back to the defaults, so a result
                // never mixes a found string with a default one.
                try {
                    result.name = this.context.getString(pair.nameResId);
                    result.description = this.context.getString(pair.descriptionResId);
                    return result;
                } catch (Exception e) {
                    result.name = defaultName;
                    result.description = defaultDescription;
                    return result;
                }
            }
        }
        return result;
    }

    // "Type/..." names yield the part before the slash; otherwise the segment between the first two dots.
    private static ThreatKey parseThreatKey(String threatType) {
        if (TextUtils.isEmpty(threatType)) {
            return null;
        }
        int separatorIndex = findTypeSeparator(threatType);
        ThreatKey key;
        if (separatorIndex != -1) {
            key = new ThreatKey();
            key.withoutSeparator = false;
            key.typeName = threatType.substring(0, separatorIndex);
            return key;
        }
        // For dotted names typeName can be null, which both buildScanResult and getTypeName treat
        // as no type.
        key = new ThreatKey();
        key.withoutSeparator = true;
        key.typeName = extractMiddleSegment(threatType);
        return key;
    }

    /**
     * indexOf finds the first slash, so A/B/C yields type A.
     */
    private static int findTypeSeparator(String threatType) {
        if (TextUtils.isEmpty(threatType)) {
            return -1;
        }
        return threatType.indexOf("/");
    }

    /**
     * Filled once per instance and synchronized so that two threads on the same instance do not
     * both build it. Aliases share one pair, so troj and trojan show the same text.
     */
    private synchronized void initDescriptors() {
        if (this.descriptors == null) {
            this.descriptors = new HashMap<String, ResourceIdPair>();
            ResourceIdPair pair = new ResourceIdPair(this, 2131165561, 2131165548);
            this.descriptors.put("linux", pair);
            this.descriptors.put("hack", pair);
            this.descriptors.put("hacktool", pair);
            pair = new ResourceIdPair(this, 2131165568, 2131165555);
            this.descriptors.put("troj", pair);
            this.descriptors.put("trojan", pair);
            this.descriptors.put("payware", new ResourceIdPair(this, 2131165564, 2131165551));
            this.descriptors.put("riskware", new ResourceIdPair(this, 2131165566, 2131165553));
            pair = new ResourceIdPair(this, 2131165560, 2131165547);
            this.descriptors.put("g-ware", pair);
            this.descriptors.put("malware", pair);
            this.descriptors.put("adware", new ResourceIdPair(this, 2131165557, 2131165544));
            this.descriptors.put("notvir", new ResourceIdPair(this, 2131165562, 2131165549));
            this.descriptors.put("tool", new ResourceIdPair(this, 2131165567, 2131165554));
            this.descriptors.put("exploit", new ResourceIdPair(this, 2131165559, 2131165546));
        }
    }

    /**
     * For example, a.troj.b yields troj, while a name with only one dot gives null.
     */
    private static String extractMiddleSegment(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String result = null;
        try {
            int left = name.indexOf(".");
            if (left == -1) {
                return null;
            }
            int right = name.indexOf(".", left + 1);
            if (right == -1) {
                return null;
            }
            result = name.substring(left + 1, right);
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * True for adware, notvir, payware and tool. Unlike buildScanResult, it does not check which
     * name format supplied the type, so a.tool.b also counts: the dotted segment tool matches.
     */
    public static boolean isRiskyType(String threatType) {
        boolean risky = false;
        if (!TextUtils.isEmpty(threatType)) {
            String typeName = getTypeName(threatType);
            if (typeName.equals("adware") || typeName.equals("notvir") || typeName.equals("payware")) {
                risky = true;
            } else if (typeName.equals("tool")) {
                risky = true;
            }
        }
        return risky;
    }

    /**
     * The lower-cased type, or "" when the name yields none (no '/' and fewer than two dots).
     */
    public static String getTypeName(String threatType) {
        ThreatKey key = parseThreatKey(threatType);
        return key == null || key.typeName == null ? "" : key.typeName.toLowerCase();
    }
}
