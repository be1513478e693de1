# Writes R.java for one library package: every symbol listed in the library's R.txt, with the value aapt
# gave it in the app (app R.txt from aapt --output-text-symbols). Symbols the app doesn't have get 0 / {}.
# usage: awk -v pkg=androidx.core -f r-from-txt.awk app/R.txt lib/R.txt > R.java
FNR == NR { key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); app[key] = v; next }
{
  type = $2; name = $3; key = type " " name
  if (seen[key]++) next
  if (key in app) val = app[key]; else { val = ($1 == "int[]") ? "{ }" : "0"; missing++ }
  if (!(type in body)) types[++ntypes] = type
  body[type] = body[type] "    public static final " $1 " " name " = " val ";\n"
}
END {
  print "/* generated from R.txt by tools/r-from-txt.awk (" (missing + 0) " symbols not in the app) */"
  print "package " pkg ";"
  print "public final class R {"
  for (i = 1; i <= ntypes; i++) { t = types[i]; print "  public static final class " t " {"; printf "%s", body[t]; print "  }" }
  print "}"
}
