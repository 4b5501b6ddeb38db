#!/usr/bin/env bash
# Stand-in support for the backend stand-in: makes its self-signed TLS certificate.
# Usage: make-cert.sh BUILD_DIR  -> BUILD_DIR/backend/keystore.jks (key + certificate) and
# BUILD_DIR/backend/truststore.jks (the certificate), password changeit. Does nothing when both exist.
set -euo pipefail
dir="${1:?usage: make-cert.sh BUILD_DIR}/backend"
ks="$dir/keystore.jks"
ts="$dir/truststore.jks"
if [ -f "$ks" ] && [ -f "$ts" ]; then
  exit 0
fi
keytool=keytool
if [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/keytool" ]; then
  keytool="$JAVA_HOME/bin/keytool"
fi
mkdir -p "$dir"
rm -f "$ks" "$ts" "$dir/backend.crt"
"$keytool" -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api.service.example" \
  -ext "SAN=dns:api.service.example,dns:metrics.example,dns:tracker.example,dns:localhost,ip:127.0.0.1,ip:127.0.0.2,ip:127.0.0.3" \
  -keystore "$ks" -storepass changeit -keypass changeit
"$keytool" -exportcert -rfc -alias backend -keystore "$ks" -storepass changeit -file "$dir/backend.crt"
"$keytool" -importcert -noprompt -alias backend -file "$dir/backend.crt" -keystore "$ts" -storepass changeit
