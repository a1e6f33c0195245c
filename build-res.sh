#!/bin/bash
# Unpacks the AARs in target/aar onto the class paths; makes R and target/resources.ap_ with aapt.
set -e
cd "$(dirname "$0")"
res=(-S src/main/res)
pkgs=()
mkdir -p target/assets target/generated-sources/r target/test-classes/com/android/tools
for kind in app test; do
	out=target/classes
	[ $kind = test ] && out=target/test-classes
	for aar in target/aar/$kind/*.aar; do
		dir=${aar%.aar}
		unzip -qo "$aar" -d "$dir"
		for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
			if [ -f "$jar" ]; then unzip -qo "$jar" -d $out -x 'META-INF/*'; fi
		done
		if [ $kind = app ]; then
			if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
			if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." target/assets/; fi
			pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
		fi
	done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A target/assets \
	-I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
	-J target/generated-sources/r -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zaltelix.categoryId_1\n' \
	"$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
