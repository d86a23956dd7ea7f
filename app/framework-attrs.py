"""Puts back into the R classes that aapt made (folder argv[2]) the framework attributes that the
AARs' styleables hold (their R.txt under argv[1]/unpacked) and that unpack-aars.sh drops for
Debian's aapt (API 29), such as android:lStar: the library code reads them (ColorStateListItem_
android_lStar). Each goes into its styleable's array as android.R.attr.<name> of the SDK that the
app compiles and runs against; being newer than API 29, it sorts after the framework attributes
that aapt knew, and the indexes after it move up by one."""
import glob, os, re, sys

libs, rdir = sys.argv[1:3]
wanted = set()
for txt in glob.glob(os.path.join(libs, "unpacked", "*", "R.txt")):
    wanted.update(re.findall(r"^int styleable (\w+?)_android_(\w+) \d+$", open(txt).read(), re.M))
for path in glob.glob(os.path.join(rdir, "**", "R.java"), recursive=True):
    text = open(path).read()
    for styleable, attr in sorted(wanted):
        array = re.search(r"public static final int\[\] %s = \{([^}]*)\};" % styleable, text)
        if not array or re.search(r"int %s_android_%s = " % (styleable, attr), text):
            continue
        ids = [i.strip() for i in array.group(1).split(",") if i.strip()]
        at = sum(1 for i in ids if i.startswith("0x01"))
        ids.insert(at, "android.R.attr." + attr)
        end = text.find("public static final int[] ", array.end())
        end = len(text) if end < 0 else end
        fields = re.sub(r"(public static final int %s_\w+ = )(\d+);" % styleable,
                        lambda m: m.group(1) + str(int(m.group(2)) + (int(m.group(2)) >= at)) + ";",
                        text[array.end():end])
        text = (text[:array.start()] + "public static final int[] %s = { %s };\n" % (styleable, ", ".join(ids))
                + "        public static final int %s_android_%s = %d;" % (styleable, attr, at)
                + fields + text[end:])
    open(path, "w").write(text)
