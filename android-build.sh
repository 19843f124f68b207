#!/bin/bash
# The Android build steps Maven has no plugin for. Run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin:build-classpath has written target/aars.txt (all .aar files, pom order).
# Usage: android-build.sh <jdk home>        Needs: bash, unzip, perl, gcc, aapt, android-framework-res
#  1. unpack every .aar: classes.jar + libs/*.jar -> target/classes (= on the compile and test
#     classpath), res/ -> target/res-lib/<aar>
#  2. rewrite aapt2-only resource syntax and API>29 bits so that aapt v1 (Debian's aapt 10,
#     framework-res API 29) accepts the resources and the manifest
#  3. aapt -> target/resources.ap_ (what Robolectric loads) + R.java for the app and every library
#  4. gcc src/main/cpp/<name>.c -> target/native/lib<name>.so (JNI; surefire adds it to java.library.path)
#  5. target/test-classes/com/android/tools/test_config.properties (tells Robolectric where 3 is)
set -euo pipefail
cd "$(dirname "$0")"
JDK=${1:-${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}}
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # API 29
MANIFEST=$PWD/src/main/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
shopt -s nullglob

rm -rf "$T/aar" "$T/aapt-manifest" "$T/res-app" "$T/res-lib" "$T/generated-sources/r" "$T/native"
mkdir -p "$T/aar" "$T/aapt-manifest" "$T/res-lib" "$T/classes" "$T/generated-sources/r" "$T/native" \
         "$T/test-classes/com/android/tools"

# ---- 1. aars, in pom order (dependents first = higher resource priority for aapt) -------------
RES=() PKGS=() HANDKEPT=()
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  n=$(basename "$aar" .aar); d=$T/aar/$n
  unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ]; then cp -r "$d/res" "$T/res-lib/$n"; RES+=(-S "$T/res-lib/$n"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -f "src/main/java/${pkg//.//}/R.java" ]; then HANDKEPT+=("src/main/java/${pkg//.//}/R.java")
  elif [ -s "$d/R.txt" ]; then PKGS+=("$pkg"); fi            # library code references $pkg.R
done

# ---- 2. resources ------------------------------------------------------------------------------
cp -r src/main/res "$T/res-app"
# aapt v1 has no 'navigation' resource type: nav graphs are compiled as res/xml
# (@navigation/ references are rewritten below, R.navigation is re-added in step 3)
NAV=()
for f in "$T"/res-app/navigation*/*.xml; do
  q=$(basename "$(dirname "$f")"); q=${q#navigation}; mkdir -p "$T/res-app/xml$q"
  if [ -e "$T/res-app/xml$q/${f##*/}" ]; then echo "res/xml$q/${f##*/} clashes with a nav graph" >&2; exit 1; fi
  mv "$f" "$T/res-app/xml$q/"; NAV+=("$(basename "$f" .xml)")
done
rm -rf "$T"/res-app/navigation*
# framework-res.apk is API 29: library resources for API 30+ (-v30..-v39 dirs) reference
# framework resources it lacks (@android:color/system_*, ...) -> drop them
rm -rf "$T"/res-lib/*/*-v3[0-9]
# keep the ids of hand-kept library R classes (src/main/java/<lib pkg>/R.java) in the resource table.
# Only dimen and id can be pinned: aapt v1 aborts ("First type is not attr!") unless attr is type 0x01
perl -e '
  print qq{<?xml version="1.0" encoding="utf-8"?>\n<resources>\n};
  for my $f (@ARGV) { open my $h, "<", $f or die "$f: $!"; my $type = "";
    while (<$h>) { $type = $1 if /class\s+(\w+)\s*\{/;
      printf qq{  <public type="%s" name="%s" id="0x%08x"/>\n}, $type, $1, $2
        if $type =~ /^(dimen|id)$/ && /static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(\d+)\s*;/ } }
  print "</resources>\n";' "${HANDKEPT[@]}" > "$T/res-app/values/public-handkept.xml"
# aapt2-only syntax -> aapt v1 syntax (in place, on the copies)
find "$T/res-app" "$T/res-lib" -name '*.xml' | perl -e '
  chomp(my @f = <STDIN>); my %macro;
  sub slurp { local $/; open my $h, "<", $_[0] or die "$_[0]: $!"; my $s = <$h>; $s }
  sub spit  { open my $h, ">", $_[0] or die "$_[0]: $!"; print $h $_[1] }
  for my $f (@f) { my $s = slurp($f); next unless $s =~ /<macro/;        # <macro> (material >= 1.9)
    $s =~ s{<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*}{$macro{$1} = $2; ""}gse; spit($f, $s) }
  for my $f (@f) { my $s = slurp($f); my $o = $s;
    for (1..3) { $s =~ s{\@macro/([\w.]+)}{$macro{$1} // die "unknown macro $1 in $f\n"}ge }
    $s =~ s{<id\s+name=}{<item type="id" name=}g;                           # <id name="x"/>
    $s =~ s{<dimen(\s+name="[^"]+")>([^<]*%)</dimen>}{<item$1 type="dimen">$2</item>}g; # 30% dimen
    $s =~ s{(<attr)\s+format="[^"]*"(\s+name="android:)}{$1$2}g;            # format= on android: attr
    $s =~ s{<attr\s+name="android:lStar"\s*/>}{}g;                          # API 31 attr
    $s =~ s{\s+android:lStar="[^"]*"}{}g;
    $s =~ s{"\@navigation/}{"\@xml/}g;
    $s =~ s{"\@id/}{"\@+id/}g unless $f =~ m{/values[^/]*/[^/]+$};          # forward @id references
    spit($f, $s) if $s ne $o }'

# aapt's copy of the manifest (Robolectric reads the original): drop android: attributes that
# API 29 does not know (dataExtractionRules, enableOnBackInvokedCallback, localeConfig, ...) and
# foregroundServiceType values newer than API 29 (specialUse, ...)
aapt dump resources "$FRAMEWORK" | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$T/framework-attrs.txt"
perl -e '
  open my $a, "<", $ARGV[0] or die; my %known = map { chomp; $_ => 1 } <$a>;
  my %fgs = map { $_ => 1 } qw(dataSync mediaPlayback phoneCall location connectedDevice mediaProjection);
  local $/; open my $m, "<", $ARGV[1] or die; my $s = <$m>;
  $s =~ s{(\s+android:foregroundServiceType=")([^"]*)"}{ my @v = grep { $fgs{$_} } split /\|/, $2;
         @v ? "$1" . join("|", @v) . "\"" : "" }ge;
  $s =~ s{\s+android:(\w+)="[^"]*"}{ $known{$1} ? $& : do { print STDERR "aapt manifest: dropped android:$1\n"; "" } }ge;
  print $s' "$T/framework-attrs.txt" "$MANIFEST" > "$T/aapt-manifest/AndroidManifest.xml"

# ---- 3. aapt + R classes -----------------------------------------------------------------------
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M "$T/aapt-manifest/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$T/res-app" "${RES[@]}" "${ASSETS[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
APP_R=$T/generated-sources/r/${APP_PKG//.//}/R.java
# - core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar (dropped
#   above; on API 31+ only): alias it to the app:lStar index, else NoSuchFieldError
# - R.navigation.<graph> = R.xml.<graph>
# - inner classes non-final, so that the library R classes below can extend them
NAVCLASS=""; for n in "${NAV[@]}"; do NAVCLASS+=" public static final int $n = xml.$n;"; done
NAVCLASS="$NAVCLASS" perl -0pi -e '
  s{(\n\s*public static final int ColorStateListItem_lStar = (\d+);)}{$1\n        public static final int ColorStateListItem_android_lStar = $2;};
  s{\}\s*\z}{    public static class navigation {$ENV{NAVCLASS} }\n\}\n} if $ENV{NAVCLASS};
  s{public static final class (\w+) \{}{public static class $1 \{}g;' "$APP_R"
# Library R classes with the same ids. (aapt --extra-packages would also do, but writes a 2.4 MB copy
# of R.java per package: +14 s of javac here.) getstatic androidx/appcompat/R$attr.x in library
# bytecode resolves to the field inherited from the app's R$attr.
TYPES=$(sed -n 's/^    public static class \(\w*\) {.*/\1/p' "$APP_R")
for pkg in "${PKGS[@]}"; do
  mkdir -p "$T/generated-sources/r/${pkg//.//}"
  { echo "package $pkg;"; echo "public final class R {"; echo "    private R() {}"
    for t in $TYPES; do echo "    public static final class $t extends $APP_PKG.R.$t { private $t() {} }"; done
    echo "}"; } > "$T/generated-sources/r/${pkg//.//}/R.java"
done

# ---- 4. JNI ------------------------------------------------------------------------------------
for c in src/main/cpp/*.c; do
  gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -o "$T/native/lib$(basename "$c" .c).so" "$c" -lcrypto
done

# ---- 5. Robolectric (4.18.1 reads only these keys; assets come from the apk) -------------------
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-build.sh: $(( ${#RES[@]} / 2 )) library res dirs, R for $APP_PKG + ${#PKGS[@]} libraries (hand-kept: ${#HANDKEPT[@]}), $(ls "$T/native" | wc -l) JNI lib(s)"
