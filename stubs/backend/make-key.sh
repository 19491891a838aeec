#!/usr/bin/env bash
# Makes the backend stand-in's TLS key for the https hosts the app names (once per build folder);
# the server serves it and the app's JVM trusts the same store.
set -euo pipefail
store="$1"; pass="$2"
[ -f "$store" ] && exit 0
mkdir -p "$(dirname "$store")"
san="dns:localhost,ip:127.0.0.1"
for host in $(awk '!/^#/ && $2 != "localhost" {print $2}' "$(dirname "$0")/hosts"); do san="$san,dns:$host"; done
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore "$store" -storepass "$pass" -keypass "$pass" -dname "CN=ChargeMody backend stand-in" -ext "SAN=$san" >/dev/null 2>&1
