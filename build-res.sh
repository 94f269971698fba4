# Run by Maven (generate-sources): unpacks each AAR that target/aars.txt lists, puts its classes on
# the class path (target/classes; androidx.test's, which Robolectric brings, in target/test-classes),
# and links the app's and the AARs' resources with Debian's aapt into R classes and
# target/resources.ap_, which Robolectric finds through test_config.properties.
set -e
cd target
rm -rf aar && mkdir -p aar classes test-classes/com/android/tools generated-sources/r
n=0; res=(); packages=
for f in $(tr ':' ' ' < aars.txt); do
    n=$((n + 1)); d=aar/$n
    mkdir $d && (cd $d && jar xf "$f")
    case $f in */androidx/test/*) out=test-classes ;; *) out=classes ;; esac
    (cd $out && jar xf ../$d/classes.jar)
    [ -d $d/res ] && res+=(-S $d/res)
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res "${res[@]}" -A ../src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${packages#:} -F resources.ap_
echo "android_resource_apk=$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
